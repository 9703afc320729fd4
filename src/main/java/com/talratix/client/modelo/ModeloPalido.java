/*
 * Builds the pale creature's jointed mesh and poses it each frame from an EstadoPalido. crearCapa
 * defines the part tree, and the constructor fetches the animated parts by the same names.
 * setupAnim first sets an idle and walking pose from the walk phase, the walk speed and
 * ageInTicks. The observado, avistamiento and atrapando states then overwrite parts in that order.
 * Twitches come from espasmo, which hashes the current time block, so they repeat exactly without
 * any random source, and ModeloReptante reuses it with its own seeds.
 */
package com.talratix.client.modelo;

import com.talratix.Talratix;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Hombre Pálido. Postura de cazador: cintura baja, espalda arqueada
 * adelantada, cuello largo con la cabeza cayéndole al frente, brazos largos
 * colgando. La mandíbula se abre un poco en reposo y del todo al atrapar.
 *
 * Usa state.ageInTicks como tiempo.
 */
public class ModeloPalido extends EntityModel<EstadoPalido> {

    public static final ModelLayerLocation CAPA =
            new ModelLayerLocation(Talratix.id("palido"), "main");

    /**
     * These are the only parts the animation moves. The pelvis, vertebrae, hands and feet are not
     * held, so they ride their parents in their rest pose.
     */
    private final ModelPart torso;
    private final ModelPart cuello;
    private final ModelPart cabeza;
    private final ModelPart mandibula;
    private final ModelPart brazoDer;
    private final ModelPart antebrazoDer;
    private final ModelPart dedosDer;
    private final ModelPart brazoIzq;
    private final ModelPart antebrazoIzq;
    private final ModelPart dedosIzq;
    private final ModelPart musloDer;
    private final ModelPart canillaDer;
    private final ModelPart musloIzq;
    private final ModelPart canillaIzq;

    /**
     * Each getChild path must match the names and nesting built in crearCapa. The fingers sit
     * under "mano", so they are reached through it.
     */
    public ModeloPalido(final ModelPart raiz) {
        super(raiz);
        this.torso = raiz.getChild("torso");
        this.cuello = torso.getChild("cuello");
        this.cabeza = cuello.getChild("cabeza");
        this.mandibula = cabeza.getChild("mandibula");
        this.brazoDer = torso.getChild("brazo_der");
        this.antebrazoDer = brazoDer.getChild("antebrazo");
        this.dedosDer = antebrazoDer.getChild("mano").getChild("dedos");
        this.brazoIzq = torso.getChild("brazo_izq");
        this.antebrazoIzq = brazoIzq.getChild("antebrazo");
        this.dedosIzq = antebrazoIzq.getChild("mano").getChild("dedos");
        this.musloDer = raiz.getChild("muslo_der");
        this.canillaDer = musloDer.getChild("canilla");
        this.musloIzq = raiz.getChild("muslo_izq");
        this.canillaIzq = musloIzq.getChild("canilla");
    }

    public static LayerDefinition crearCapa() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition raiz = mesh.getRoot();

        raiz.addOrReplaceChild("pelvis",
                CubeListBuilder.create()
                        .texOffs(22, 16).addBox(-3.0f, -3.0f, -1.5f, 6.0f, 3.0f, 3.0f),
                PartPose.offset(0.0f, -2.0f, 0.0f));

        // The 0.22 tilt here is the same base value that setupAnim rewrites every frame.
        final PartDefinition torso = raiz.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(0, 16).addBox(-3.5f, -14.0f, -2.0f, 7.0f, 14.0f, 4.0f),
                PartPose.offsetAndRotation(0.0f, -4.0f, 0.0f, 0.22f, 0.0f, 0.0f));

        // Vértebras prominentes: cola de cuentas en la espalda, no
        // espinas sobre piel lisa.
        torso.addOrReplaceChild("vertebras",
                CubeListBuilder.create()
                        .texOffs(40, 16).addBox(-1.0f, 0.0f, 0.0f, 2.0f, 2.0f, 2.0f)
                        .addBox(-1.0f, 3.5f, 0.0f, 2.0f, 2.0f, 2.0f)
                        .addBox(-1.0f, 7.0f, 0.0f, 2.0f, 2.0f, 2.0f)
                        .addBox(-1.0f, 10.5f, 0.0f, 2.0f, 2.0f, 2.0f),
                PartPose.offset(0.0f, -13.5f, 1.2f));

        // Cuello: desde lo alto del torso hacia arriba, apenas echado adelante.
        final PartDefinition cuello = torso.addOrReplaceChild("cuello",
                CubeListBuilder.create()
                        .texOffs(48, 0).addBox(-1.0f, -5.0f, -1.0f, 2.0f, 5.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -13.5f, -0.5f, 0.3f, 0.0f, 0.0f));

        // Cabeza en la punta del cuello.
        final PartDefinition cabeza = cuello.addOrReplaceChild("cabeza",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-3.0f, -7.0f, -3.0f, 6.0f, 7.0f, 6.0f),
                PartPose.offset(0.0f, -4.5f, 0.0f));

        // Mandíbula que se despliega bajo la cabeza.
        cabeza.addOrReplaceChild("mandibula",
                CubeListBuilder.create()
                        .texOffs(24, 0).addBox(-2.5f, 0.0f, -5.0f, 5.0f, 3.0f, 5.0f),
                PartPose.offset(0.0f, 0.0f, 2.0f));

        // The right arm goes on negative x and the left on positive x. The left arm's texture is
        // mirrored so both sides share one UV region.
        brazo(torso, "brazo_der", -4.5f, false);
        brazo(torso, "brazo_izq", 4.5f, true);

        pierna(raiz, "muslo_der", -2.0f, false);
        pierna(raiz, "muslo_izq", 2.0f, true);

        // The texOffs values above all assume this 128 by 64 texture.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * El brazo cuelga largo: brazo, antebrazo, mano y tres dedos, el del
     * medio más largo.
     */
    private static void brazo(final PartDefinition torso, final String nombre,
                              final float x, final boolean espejo) {
        // The upper arm box spans y from -1 to 12, and the forearm is attached at y 12, so each
        // joint pivots at the end of the segment above it.
        final PartDefinition brazo = torso.addOrReplaceChild(nombre,
                CubeListBuilder.create()
                        .texOffs(56, 0).mirror(espejo)
                        .addBox(-1.0f, -1.0f, -1.0f, 2.0f, 13.0f, 2.0f),
                PartPose.offset(x, -13.0f, 0.0f));
        final PartDefinition antebrazo = brazo.addOrReplaceChild("antebrazo",
                CubeListBuilder.create()
                        .texOffs(64, 0).mirror(espejo)
                        .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f),
                PartPose.offset(0.0f, 12.0f, 0.0f));
        // The hand is offset 14, which is the forearm's length, so it hangs from the forearm's
        // tip.
        final PartDefinition mano = antebrazo.addOrReplaceChild("mano",
                CubeListBuilder.create()
                        .texOffs(72, 0).mirror(espejo)
                        .addBox(-1.5f, 0.0f, -0.5f, 3.0f, 3.0f, 1.0f),
                PartPose.offset(0.0f, 14.0f, 0.0f));
        // The fingers start at 2.8, just inside the 3-tall hand, so no gap opens when they bend.
        // The middle finger is 8 long and the outer two are 7.
        mano.addOrReplaceChild("dedos",
                CubeListBuilder.create()
                        .texOffs(80, 0).mirror(espejo)
                        .addBox(-1.5f, 0.0f, -0.5f, 1.0f, 7.0f, 1.0f)
                        .addBox(-0.5f, 0.0f, -0.5f, 1.0f, 8.0f, 1.0f)
                        .addBox(0.5f, 0.0f, -0.5f, 1.0f, 7.0f, 1.0f),
                PartPose.offset(0.0f, 2.8f, 0.0f));
    }

    private static void pierna(final PartDefinition raiz, final String nombre,
                               final float x, final boolean espejo) {
        final PartDefinition muslo = raiz.addOrReplaceChild(nombre,
                CubeListBuilder.create()
                        .texOffs(0, 36).mirror(espejo)
                        .addBox(-1.5f, 0.0f, -1.5f, 3.0f, 13.0f, 3.0f),
                PartPose.offset(x, -2.0f, 0.0f));
        // The shin is attached at 13, the thigh's height, and the foot is attached at 13, the
        // shin's height. The foot box starts at y -1, so its sole sits flush with the shin's end.
        final PartDefinition canilla = muslo.addOrReplaceChild("canilla",
                CubeListBuilder.create()
                        .texOffs(12, 36).mirror(espejo)
                        .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 13.0f, 2.0f),
                PartPose.offset(0.0f, 13.0f, 0.0f));
        canilla.addOrReplaceChild("pie",
                CubeListBuilder.create()
                        .texOffs(20, 36).mirror(espejo)
                        .addBox(-1.5f, -1.0f, -4.0f, 3.0f, 1.0f, 5.0f),
                PartPose.offset(0.0f, 13.0f, 0.0f));
    }

    /**
     * Later assignments win. Every part gets a base value first, so no pose leaks from an earlier
     * frame, and then each active state overrides only the parts it touches.
     */
    @Override
    public void setupAnim(final EstadoPalido estado) {
        super.setupAnim(estado);
        final float t = estado.ageInTicks;
        final float paso = estado.walkAnimationPos * 0.45f;
        // Walk speed is turned into a 0 to 1 strength. A speed of 0.5 gives 0.7, and any speed of
        // about 0.715 or more is clamped to 1.
        final float amp = Math.min(1.0f, estado.walkAnimationSpeed * 1.4f);

        // Piernas: la canilla dobla solo al levantarse (jamás hacia atrás).
        musloDer.xRot = Mth.cos(paso) * 0.8f * amp;
        // Adding PI puts the left leg half a cycle behind the right, so the legs alternate.
        musloIzq.xRot = Mth.cos(paso + Mth.PI) * 0.8f * amp;
        // For example, with paso 0 and amp 1: sin(1.2) ≈ 0.93, so the shin bends ≈ 1.03 while the
        // thigh is at 0.8. Negative sines clamp to 0.
        canillaDer.xRot = Math.max(0.0f, Mth.sin(paso + 1.2f)) * 1.1f * amp;
        canillaIzq.xRot = Math.max(0.0f, Mth.sin(paso + Mth.PI + 1.2f)) * 1.1f * amp;

        // Postura de cazador: el torso se inclina más al andar; los brazos
        // compensan esa inclinación para seguir colgando.
        torso.xRot = 0.22f + Mth.sin(t * 0.06f) * 0.025f + amp * 0.15f;
        // The arms are children of the torso. Starting from the negative of its pitch cancels that
        // lean, so the arms keep hanging straight down as the torso bends further while walking.
        final float compensa = -torso.xRot;

        // Brazos colgando: oscilan al andar y los dedos se retuercen por
        // espasmos.
        brazoDer.xRot = compensa + Mth.cos(paso + Mth.PI) * 0.55f * amp
                + Mth.sin(t * 0.045f) * 0.04f;
        brazoIzq.xRot = compensa + Mth.cos(paso) * 0.55f * amp
                + Mth.sin(t * 0.045f + 1.3f) * 0.04f;
        // The z signs are opposite on each side, so both arms splay slightly outward from the
        // body.
        brazoDer.zRot = 0.07f + Mth.sin(t * 0.03f) * 0.02f;
        brazoIzq.zRot = -0.07f - Mth.sin(t * 0.03f + 0.8f) * 0.02f;
        // The forearms bend more as speed rises: -0.12 at rest and -0.47 at full amp.
        antebrazoDer.xRot = -0.12f - amp * 0.35f;
        antebrazoIzq.xRot = -0.12f - amp * 0.35f;
        // Each hand gets its own period and seed, so the fingers twitch at different moments.
        dedosDer.xRot = -0.25f + espasmo(t, 5.0f, 11) * 0.35f;
        dedosIzq.xRot = -0.25f + espasmo(t, 6.0f, 23) * 0.35f;

        // Cabeza: sigue la mirada inclinada hacia abajo y se ladea a tirones
        // por espasmos.
        cabeza.yRot = estado.yRot * Mth.DEG_TO_RAD;
        // The state's angles are in degrees. The head's yaw and pitch follow them, and the pitch
        // gets an extra 0.35 downward offset.
        cabeza.xRot = estado.xRot * Mth.DEG_TO_RAD - 0.35f;
        cuello.xRot = 0.3f;
        final float tiron = espasmo(t, 9.0f, 3);
        cabeza.zRot = tiron * 0.35f;
        // At rest the jaw opens between 0.05 and 0.13, and the max keeps it from closing past the
        // base opening.
        mandibula.xRot = 0.05f + Math.max(0.0f, Mth.sin(t * 0.02f)) * 0.08f;

        // Being watched replaces the idle twitch with a steady 0.42 tilt, with only a small jitter
        // on top.
        if (estado.observado) {
            cabeza.zRot = 0.42f + espasmo(t, 3.0f, 7) * 0.06f;
            mandibula.xRot = 0.18f;
        }

        // This check comes after observado, so its head tilt wins when both flags are set.
        if (estado.avistamiento) {
            // Se queda quieto: cabeza ladeada y brazos pegados al cuerpo.
            cabeza.zRot = -0.3f;
            brazoDer.zRot = 0.02f;
            brazoIzq.zRot = -0.02f;
        }

        // This is checked last, so any positive atrapando overrides the jaw, head, arms, forearms
        // and fingers set by every branch above.
        if (estado.atrapando > 0) {
            // Boca abierta del todo, cabeza echada atrás, brazos levantados
            // y dedos cerrados, todo temblando.
            final float temblor = Mth.sin(t * 2.7f) * 0.08f;
            mandibula.xRot = 1.15f + temblor;
            cabeza.xRot = -0.35f + temblor;
            cabeza.zRot = temblor;
            brazoDer.xRot = -1.95f + temblor;
            // The two arms tremble with opposite signs, so they shake against each other instead
            // of in step.
            brazoIzq.xRot = -1.95f - temblor;
            brazoDer.zRot = 0.35f;
            brazoIzq.zRot = -0.35f;
            antebrazoDer.xRot = -0.3f;
            antebrazoIzq.xRot = -0.3f;
            dedosDer.xRot = -0.9f;
            dedosIzq.xRot = -0.9f;
        }
    }

    /** Espasmo determinístico (sin azar): pulso solo en un cuarto de los bloques de tiempo. */
    static float espasmo(final float t, final float cada, final int semilla) {
        // With cada 5, for example, t from 20 up to 25 all falls in block 4, so the value stays
        // fixed for that whole stretch.
        final int bloque = Mth.floor(t / cada);
        final int h = hash(bloque * 31 + semilla);
        // The two low bits are zero in about one block of every four, so the other three blocks
        // return no twitch.
        if ((h & 3) != 0) {
            return 0.0f;
        }
        // Eight hash bits give a value from 0 to 255, which maps to -1 to 1. For example, 0 gives
        // -1, 128 gives about 0.004, and 255 gives 1.
        return ((h >> 4) & 255) / 127.5f - 1.0f;
    }

    /**
     * Xor-shift and multiply rounds spread every input bit across the whole result, so
     * neighbouring blocks get unrelated values. Java int multiplication wraps on overflow, which
     * this mixing depends on.
     */
    static int hash(int x) {
        x ^= x >>> 16;
        x *= 0x7feb352d;
        x ^= x >>> 15;
        x *= 0x846ca68b;
        x ^= x >>> 16;
        return x;
    }
}
