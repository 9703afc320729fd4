/*
 * Builds and animates a hunched, antlered creature model drawn with a 128x64 texture. crearCapa
 * builds the part tree once: the root holds the pelvis, torso and thighs, the torso holds the
 * vertebrae, neck and arms, and the neck holds the head with its snout, jaw and antlers. The
 * constructor then looks up the animated parts by name in the baked tree. Each frame, setupAnim
 * rewrites their rotations from the render state, driving the gait from walk position and speed,
 * breathing and head motion from age and look angles, and a roar pose that overrides everything
 * set before it.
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
 * Wendigo: cuerpo encorvado con astas, brazos largos con garras y patas traseras dobladas.
 * Textura de 128x64 píxeles.
 */
public class ModeloWendigo extends EntityModel<EstadoWendigo> {

    /**
     * Key under which the layer from crearCapa is baked; RenderWendigo bakes its model through
     * this same key.
     */
    public static final ModelLayerLocation CAPA =
            new ModelLayerLocation(Talratix.id("wendigo"), "main");

    /** Inclinación hacia delante del torso y del cuello, en radianes. */
    private static final float INCLINACION = 0.55f;

    /**
     * References into the baked tree that setupAnim rotates directly; children inherit parent
     * transforms, so turning the torso also carries the neck, head and both arms.
     */
    private final ModelPart torso, cuello, cabeza, mandibula;
    private final ModelPart brazoDer, antebrazoDer, brazoIzq, antebrazoIzq;
    private final ModelPart musloDer, canillaDer, musloIzq, canillaIzq;

    /**
     * Each name must match one registered in crearCapa, and each lookup follows the nesting, so
     * the jaw is reached through torso, neck and head. Both forearms share the child name
     * "antebrazo", which works because each hangs under a different arm. The thighs come from the
     * root, not the torso, so the torso lean never tilts the legs.
     */
    public ModeloWendigo(ModelPart raiz) {
        super(raiz);
        torso = raiz.getChild("torso");
        cuello = torso.getChild("cuello");
        cabeza = cuello.getChild("cabeza");
        mandibula = cabeza.getChild("mandibula");
        brazoDer = torso.getChild("brazo_der");
        antebrazoDer = brazoDer.getChild("antebrazo");
        brazoIzq = torso.getChild("brazo_izq");
        antebrazoIzq = brazoIzq.getChild("antebrazo");
        musloDer = raiz.getChild("muslo_der");
        canillaDer = musloDer.getChild("canilla");
        musloIzq = raiz.getChild("muslo_izq");
        canillaIzq = musloIzq.getChild("canilla");
    }

    /**
     * Pelvis, vertebrae, snout and antlers are never looked up by the constructor, so they are
     * static geometry that only follows their parents.
     */
    public static LayerDefinition crearCapa() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition raiz = mesh.getRoot();

        // Pelvis sobre las patas.
        raiz.addOrReplaceChild("pelvis",
                CubeListBuilder.create()
                        .texOffs(30, 12).addBox(-3.5f, -3.0f, -2.0f, 7.0f, 3.0f, 4.0f),
                PartPose.offset(0.0f, -3.0f, 0.0f));

        // Torso inclinado hacia delante.
        PartDefinition torso = raiz.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(0, 12).addBox(-4.5f, -13.0f, -3.0f, 9.0f, 13.0f, 6.0f),
                PartPose.offsetAndRotation(0.0f, -5.0f, 1.0f, INCLINACION, 0.0f, 0.0f));

        // Vertebras del lomo: tres salientes.
        torso.addOrReplaceChild("vertebras",
                CubeListBuilder.create()
                        .texOffs(52, 12).addBox(-1.0f, 0.0f, 0.0f, 2.0f, 2.0f, 2.0f)
                        .addBox(-1.0f, 4.0f, 0.0f, 2.0f, 2.0f, 2.0f)
                        .addBox(-1.0f, 8.0f, 0.0f, 2.0f, 2.0f, 2.0f),
                PartPose.offset(0.0f, -12.5f, 2.3f));

        // Cuello, con la misma inclinación que el torso.
        PartDefinition cuello = torso.addOrReplaceChild("cuello",
                CubeListBuilder.create()
                        .texOffs(52, 0).addBox(-1.5f, -6.0f, -1.5f, 3.0f, 6.0f, 3.0f),
                PartPose.offsetAndRotation(0.0f, -12.5f, -1.0f, INCLINACION, 0.0f, 0.0f));

        // Cabeza.
        PartDefinition cabeza = cuello.addOrReplaceChild("cabeza",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-2.5f, -4.0f, -4.0f, 5.0f, 5.0f, 6.0f),
                PartPose.offset(0.0f, -5.5f, 0.0f));

        // Hocico alargado.
        cabeza.addOrReplaceChild("hocico",
                CubeListBuilder.create()
                        .texOffs(22, 0).addBox(-1.5f, -2.0f, -5.0f, 3.0f, 3.0f, 5.0f),
                PartPose.offset(0.0f, 0.0f, -3.5f));

        // Mandíbula bajo el hocico; se anima en setupAnim.
        cabeza.addOrReplaceChild("mandibula",
                CubeListBuilder.create()
                        .texOffs(38, 0).addBox(-1.5f, 0.0f, -4.0f, 3.0f, 1.0f, 4.0f),
                PartPose.offset(0.0f, 1.0f, -3.5f));

        // Astas con cuatro puntas; el lado izquierdo usa la textura en espejo.
        asta(cabeza, "asta_der", -1.8f, -1.0f);
        // The last argument is -1 for the right antler and +1 for the left; it flips the sign of
        // every z rotation so the antlers splay outward symmetrically.
        asta(cabeza, "asta_izq",  1.8f,  1.0f);

        // The arms are children of the torso, so they inherit its lean; the boolean mirrors the
        // left side's texture.
        brazo(torso, "brazo_der", -5.5f, false);
        brazo(torso, "brazo_izq",  5.5f, true);

        // Thigh offsets match the pelvis height of -3, so the legs pivot at the hip.
        pierna(raiz, "muslo_der", -2.5f, false);
        pierna(raiz, "muslo_izq",  2.5f, true);

        // These texture dimensions must match the image, since every texOffs above assumes a
        // 128x64 sheet.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * A positive lado turns on mirroring. With lado = 1, the shaft rolls 0.55, and tips two to
     * four roll 0.9, -0.4 and 0.5; lado = -1 negates each of these. The tips sit at y -3, -5.5, -8
     * and -8.5 along the 9-unit shaft, so they branch from near the base up to near the top.
     */
    private static void asta(PartDefinition cabeza, String nombre, float x, float lado) {
        boolean espejo = lado > 0;
        PartDefinition asta = cabeza.addOrReplaceChild(nombre,
                CubeListBuilder.create()
                        .texOffs(64, 0).mirror(espejo)
                        .addBox(-0.5f, -9.0f, -0.5f, 1.0f, 9.0f, 1.0f),
                PartPose.offsetAndRotation(x, -3.5f, 0.0f, -0.35f, 0.0f, lado * 0.55f));
        asta.addOrReplaceChild("punta1",
                CubeListBuilder.create().texOffs(68, 0).mirror(espejo)
                        .addBox(-0.5f, -4.0f, -0.5f, 1.0f, 4.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, -3.0f, 0.0f, -0.9f, 0.0f, 0.0f));
        asta.addOrReplaceChild("punta2",
                CubeListBuilder.create().texOffs(68, 0).mirror(espejo)
                        .addBox(-0.5f, -4.0f, -0.5f, 1.0f, 4.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, -5.5f, 0.0f, 0.2f, 0.0f, lado * 0.9f));
        asta.addOrReplaceChild("punta3",
                CubeListBuilder.create().texOffs(68, 0).mirror(espejo)
                        .addBox(-0.5f, -4.0f, -0.5f, 1.0f, 4.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, -8.0f, 0.0f, -0.7f, 0.0f, -lado * 0.4f));
        asta.addOrReplaceChild("punta4",
                CubeListBuilder.create().texOffs(68, 0).mirror(espejo)
                        .addBox(-0.5f, -4.0f, -0.5f, 1.0f, 4.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, -8.5f, 0.0f, 0.5f, 0.0f, lado * 0.5f));
    }

    /**
     * The arm is a chain. The upper arm pivots at the shoulder, the forearm attaches 13 units down
     * at the end of the 14-unit box that starts at -1, the hand attaches 13.5 below that, and the
     * claws attach 1.8 below the hand, tilted -0.3.
     */
    private static void brazo(PartDefinition torso, String nombre, float x, boolean espejo) {
        PartDefinition brazo = torso.addOrReplaceChild(nombre,
                CubeListBuilder.create()
                        .texOffs(0, 32).mirror(espejo)
                        .addBox(-1.0f, -1.0f, -1.0f, 2.0f, 14.0f, 2.0f),
                PartPose.offset(x, -11.5f, 0.0f));
        PartDefinition ante = brazo.addOrReplaceChild("antebrazo",
                CubeListBuilder.create()
                        .texOffs(8, 32).mirror(espejo)
                        .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f),
                PartPose.offset(0.0f, 13.0f, 0.0f));
        // The hand and claws are not stored as fields, so they keep their built pose and only
        // follow the forearm.
        PartDefinition mano = ante.addOrReplaceChild("mano",
                CubeListBuilder.create()
                        .texOffs(60, 12).mirror(espejo)
                        .addBox(-1.5f, 0.0f, -1.0f, 3.0f, 2.0f, 2.0f),
                PartPose.offset(0.0f, 13.5f, 0.0f));

        // Garras desde la muñeca, curvándose al suelo.
        mano.addOrReplaceChild("garras",
                CubeListBuilder.create()
                        .texOffs(16, 32).mirror(espejo)
                        .addBox(-1.5f, 0.0f, -0.5f, 1.0f, 6.0f, 1.0f)
                        .addBox(-0.5f, 0.0f, -0.5f, 1.0f, 7.0f, 1.0f)
                        .addBox(0.5f, 0.0f, -0.5f, 1.0f, 6.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, 1.8f, 0.0f, -0.3f, 0.0f, 0.0f));
    }

    /**
     * The leg rotations alternate at -0.45, 1.05, -0.75 and 0.15 down the chain to make the zigzag
     * bent-back leg. The thigh and shin values equal the rest values in setupAnim, so a standing
     * wendigo keeps its built pose.
     */
    private static void pierna(PartDefinition raiz, String nombre, float x, boolean espejo) {
        PartDefinition muslo = raiz.addOrReplaceChild(nombre,
                CubeListBuilder.create()
                        .texOffs(24, 32).mirror(espejo)
                        .addBox(-1.5f, 0.0f, -1.5f, 3.0f, 10.0f, 3.0f),
                PartPose.offsetAndRotation(x, -3.0f, 0.0f, -0.45f, 0.0f, 0.0f));

        // Canilla doblada atrás; metatarso casi vertical; punta arqueada a ras de suelo.
        PartDefinition canilla = muslo.addOrReplaceChild("canilla",
                CubeListBuilder.create()
                        .texOffs(36, 32).mirror(espejo)
                        .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 10.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, 9.5f, 0.0f, 1.05f, 0.0f, 0.0f));

        // The metatarsus and hoof are not animated; they hold their angle relative to the shin as
        // it bends.
        PartDefinition meta = canilla.addOrReplaceChild("metatarso",
                CubeListBuilder.create()
                        .texOffs(44, 32).mirror(espejo)
                        .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 8.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, 9.5f, 0.0f, -0.75f, 0.0f, 0.0f));

        meta.addOrReplaceChild("pezuna",
                CubeListBuilder.create()
                        .texOffs(52, 32).mirror(espejo)
                        .addBox(-1.5f, 0.0f, -2.0f, 3.0f, 2.0f, 3.0f),
                PartPose.offsetAndRotation(0.0f, 7.5f, 0.0f, 0.15f, 0.0f, 0.0f));
    }

    @Override
    public void setupAnim(EstadoWendigo est) {
        super.setupAnim(est);
        // Age in ticks drives breathing, twitching and the jaw even while the wendigo stands
        // still.
        float edad = est.ageInTicks;

        // --- Zancada pesada sobre los cuartos ---
        float velCiclo = est.cazando ? 0.75f : 0.5f;
        // Hunting multiplies the cycle rate by 0.75 instead of 0.5, so the legs swing 1.5 times as
        // often over the same distance.
        float fase = est.walkAnimationPos * velCiclo;
        // Clamped to 1. A walk speed of 0.5 gives 0.7, and 0.8 gives 1.12, capped at 1. At zero
        // speed, every swing term below vanishes.
        float impulso = Math.min(1.0f, est.walkAnimationSpeed * 1.4f);

        // The left leg is offset by PI, so the legs move in antiphase. At full impulso, each thigh
        // ranges from -1.05 to 0.15 around its -0.45 rest.
        musloDer.xRot = -0.45f + Mth.cos(fase) * 0.6f * impulso;
        musloIzq.xRot = -0.45f + Mth.cos(fase + Mth.PI) * 0.6f * impulso;
        // La canilla solo se dobla más en la mitad positiva del ciclo.
        canillaDer.xRot = 1.05f + Math.max(0.0f, Mth.sin(fase)) * 0.5f * impulso;
        // Clipping the sine to its positive half adds up to 0.5 of extra bend during one half of
        // the cycle only, and the PI offset makes the two shins alternate.
        canillaIzq.xRot = 1.05f + Math.max(0.0f, Mth.sin(fase + Mth.PI)) * 0.5f * impulso;

        // Respiración lenta del torso; al cazar se inclina más según la zancada.
        float respiracion = Mth.sin(edad * 0.08f);
        // The breathing sine has a period of about 78.5 ticks (2π/0.08). While hunting at full
        // impulso, the lean becomes 0.55 + 0.25 = 0.8, plus breathing.
        torso.xRot = INCLINACION + respiracion * 0.03f + (est.cazando ? impulso * 0.25f : 0.0f);
        // The torso's height pulses by ±1.5% in step with the breathing tilt.
        torso.yScale = 1.0f + respiracion * 0.015f;

        // Los brazos compensan la inclinación del torso y se balancean opuestos a las patas.
        float compensa = -torso.xRot;
        // compensa reads torso.xRot after it is set this frame, so this line must stay below the
        // torso assignment. Cancelling the lean keeps the arms hanging roughly plumb. The right
        // arm uses fase + PI while the right thigh uses fase, so each arm swings against its leg.
        brazoDer.xRot = compensa + Mth.cos(fase + Mth.PI) * 0.7f * impulso;
        brazoIzq.xRot = compensa + Mth.cos(fase) * 0.7f * impulso;
        // Opposite z rolls spread the arms slightly outward on each side.
        brazoDer.zRot = 0.12f;
        brazoIzq.zRot = -0.12f;
        // The forearms bend from -0.25 at rest to -0.65 at full impulso.
        antebrazoDer.xRot = -0.25f - impulso * 0.4f;
        antebrazoIzq.xRot = -0.25f - impulso * 0.4f;

        // --- Cabeza: sigue la mirada, con un espasmo lateral ---
        cuello.xRot = INCLINACION;
        // Head yaw comes from the render state in degrees and is converted to radians.
        cabeza.yRot = est.yRot * Mth.DEG_TO_RAD;
        // Torso and neck each lean 0.55, about 1.1 in total, so subtracting 1.0 brings the face
        // back near level before pitch and a tremor of ±0.02 are added.
        cabeza.xRot = est.xRot * Mth.DEG_TO_RAD - 1.0f + Mth.sin(edad * 0.3f) * 0.02f;
        // The shared ModeloPalido.espasmo result, scaled by 0.25, becomes the head's sideways
        // roll.
        cabeza.zRot = ModeloPalido.espasmo(edad, 8.0f, 41) * 0.25f;

        // La mandíbula se abre y cierra despacio.
        mandibula.xRot = 0.08f + Math.max(0.0f, Mth.sin(edad * 0.07f)) * 0.1f;

        // The roar branch runs last and overwrites the torso, neck, head, jaw and arm values
        // computed above, so the roar wins over hunting. Only a value above zero triggers it. The
        // legs and torso yScale are not overwritten, so the wendigo keeps striding and breathing
        // while it roars.
        if (est.rugiendo > 0) {
            // Rugido: cabeza hacia atrás, mandíbula abierta y brazos abiertos, todo con temblor.
            float temblor = Mth.sin(edad * 2.5f) * 0.06f;
            // Straightening the torso to 0.1 and the neck to 0.2 lets the head pitch of -1.45
            // throw the head back.
            torso.xRot = 0.1f;
            cuello.xRot = 0.2f;
            cabeza.xRot = -1.45f + temblor;
            mandibula.xRot = 0.9f + temblor;
            brazoDer.xRot = -0.9f;
            brazoIzq.xRot = -0.9f;
            // The tremor is added on one side and subtracted on the other, so both arms shake
            // outward together.
            brazoDer.zRot = 0.9f + temblor;
            brazoIzq.zRot = -0.9f - temblor;
            antebrazoDer.xRot = -0.6f;
            antebrazoIzq.xRot = -0.6f;
        } else if (est.cazando) {
            // Al cazar, la mandíbula queda abierta y castañea.
            mandibula.xRot = 0.35f + Mth.sin(edad * 0.6f) * 0.1f;
        }
    }
}
