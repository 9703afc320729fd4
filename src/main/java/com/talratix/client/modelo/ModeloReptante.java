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
 * Reptante: cuerpo bajo, cabeza volteada con mandíbula y pelo, y cuatro
 * patas de dos tramos. Al andar las patas se abren, cierran y alzan; al
 * gritar alza el cuerpo y las patas delanteras.
 *
 * Convención: yRot de cada pata es su abertura en abanico y zRot su
 * elevación. Usa state.ageInTicks como tiempo.
 */
public class ModeloReptante extends EntityModel<EstadoReptante> {

    public static final ModelLayerLocation CAPA =
            new ModelLayerLocation(Talratix.id("reptante"), "main");

    /** Elevación de reposo de las patas. */
    private static final float LEVANTE = 0.72f;

    private final ModelPart cuerpo;
    private final ModelPart cabeza;
    private final ModelPart mandibula;
    private final ModelPart pelo;
    private final ModelPart[] brazos = new ModelPart[4];
    private final ModelPart[] antebrazos = new ModelPart[4];

    // 0-1 delanteras, 2-3 traseras; par 0 y 3 diagonales (trote cruzado).
    private static final String[] PATAS = {"pata_dd", "pata_di", "pata_td", "pata_ti"};

    public ModeloReptante(final ModelPart raiz) {
        super(raiz);
        this.cuerpo = raiz.getChild("cuerpo");
        this.cabeza = cuerpo.getChild("cabeza");
        this.mandibula = cabeza.getChild("mandibula");
        this.pelo = cabeza.getChild("pelo");
        // Index i follows the order of PATAS, which crearCapa and setupAnim also rely on.
        for (int i = 0; i < 4; i++) {
            brazos[i] = cuerpo.getChild(PATAS[i]);
            antebrazos[i] = brazos[i].getChild("abajo");
        }
    }

    public static LayerDefinition crearCapa() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition raiz = mesh.getRoot();

        // Cuerpo horizontal centrado a y = 13.
        final PartDefinition cuerpo = raiz.addOrReplaceChild("cuerpo",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-3.0f, -2.0f, -6.0f, 6.0f, 4.0f, 12.0f),
                PartPose.offset(0.0f, 13.0f, 0.0f));

        // Cabeza al frente del cuerpo, girada 180 grados en Z: queda boca arriba.
        final PartDefinition cabeza = cuerpo.addOrReplaceChild("cabeza",
                CubeListBuilder.create()
                        .texOffs(36, 0).addBox(-2.5f, -2.5f, -5.0f, 5.0f, 5.0f, 5.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, -6.0f, 0.0f, 0.0f, Mth.PI));
        cabeza.addOrReplaceChild("mandibula",
                CubeListBuilder.create()
                        .texOffs(36, 10).addBox(-2.0f, 0.0f, -4.0f, 4.0f, 2.0f, 4.0f),
                PartPose.offset(0.0f, 2.0f, -0.5f));
        // Pelo que cuelga de la cabeza volteada.
        cabeza.addOrReplaceChild("pelo",
                CubeListBuilder.create()
                        .texOffs(0, 40).addBox(-2.5f, -7.0f, -2.0f, 5.0f, 7.0f, 4.0f),
                PartPose.offset(0.0f, -2.4f, -1.5f));

        for (int i = 0; i < 4; i++) {
            final boolean der = i % 2 == 0;
            final boolean adelante = i < 2;
            final float x = der ? -3.0f : 3.0f;
            final float z = adelante ? -4.5f : 4.5f;

            // Tramo superior de 11 px hacia afuera; el lado izquierdo va en
            // espejo.
            final PartDefinition arriba = cuerpo.addOrReplaceChild(PATAS[i],
                    CubeListBuilder.create()
                            .texOffs(0, 16).mirror(!der)
                            .addBox(der ? -11.0f : 0.0f, -1.0f, -1.0f, 11.0f, 2.0f, 2.0f),
                    PartPose.offset(x, 0.0f, z));
            arriba.addOrReplaceChild("abajo",
                    CubeListBuilder.create()
                            .texOffs(26, 16).mirror(!der)
                            .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f),
                    PartPose.offset(der ? -11.0f : 11.0f, 0.0f, 0.0f));
        }

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(final EstadoReptante estado) {
        super.setupAnim(estado);
        final float t = estado.ageInTicks;
        // Amplitude reaches its cap of 1 at a walk speed of about 0.67 (1 / 1.5).
        final float paso = estado.walkAnimationPos * 1.1f;
        final float amp = Math.min(1.0f, estado.walkAnimationSpeed * 1.5f);

        for (int i = 0; i < 4; i++) {
            final boolean der = i % 2 == 0;
            final boolean adelante = i < 2;
            // `lado` mirrors the signs, so the left legs copy the right ones.
            final float lado = der ? 1.0f : -1.0f;
            // Legs 0 and 3 share phase 0 and legs 1 and 2 share Pi, which moves the diagonal pairs
            // together.
            final float fase = (i == 0 || i == 3) ? 0.0f : Mth.PI;

            // Patas abiertas en abanico; al andar se abren y cierran y se
            // alzan solo por encima del reposo.
            final float abierto = adelante ? -0.55f : 0.55f;
            brazos[i].yRot = lado * abierto + Mth.cos(paso + fase) * 0.45f * amp;
            final float sube = Math.max(0.0f, Mth.sin(paso + fase)) * 0.5f * amp;
            // The magnitude goes from 0.72 at rest up to 1.22 at the top of the step.
            brazos[i].zRot = lado * (LEVANTE + sube);
            // El tramo inferior compensa la elevación del superior.
            antebrazos[i].zRot = -lado * (LEVANTE + sube);
        }

        // Leve balanceo del cuerpo y rebote al andar.
        cuerpo.xRot = Mth.sin(t * 0.9f) * 0.01f;
        cuerpo.zRot = Mth.sin(t * 0.6f) * 0.015f;
        // Negative y is up. abs(sin) lifts the body up to 0.8 px, twice per stride cycle.
        cuerpo.y = 13.0f + Mth.abs(Mth.sin(paso)) * -0.8f * amp;
        // La cabeza se tuerce a tirones por espasmos; Pi la mantiene volteada.
        final float tiron = ModeloPalido.espasmo(t, 4.0f, 17);
        cabeza.zRot = Mth.PI + tiron * 0.5f;
        // The Pi roll flips the head's axes, so yaw and pitch are negated to keep following the
        // look direction.
        cabeza.yRot = -estado.yRot * Mth.DEG_TO_RAD;
        cabeza.xRot = -estado.xRot * Mth.DEG_TO_RAD * 0.6f;
        mandibula.xRot = 0.35f + Mth.sin(t * 0.25f) * 0.08f;
        pelo.xRot = Mth.sin(t * 0.05f) * 0.06f - amp * 0.3f;

        // This replaces the sway pitch. The scream below replaces it again.
        if (estado.trepando) {
            // Al trepar, el cuerpo se pone vertical.
            cuerpo.xRot = -Mth.HALF_PI;
        }

        if (estado.gritando > 0) {
            // Grito: cuerpo alzado, mandíbula abierta, patas delanteras en
            // alto y todo temblando.
            final float temblor = Mth.sin(t * 3.3f) * 0.12f;
            cuerpo.xRot = -0.45f;
            mandibula.xRot = 1.25f + temblor * 0.5f;
            // Pi mantiene la cabeza volteada; el temblor se suma encima.
            cabeza.zRot = Mth.PI + temblor;
            // Only indexes 0 and 1, the front legs. The lower segment's −0.6 does not cancel the
            // upper 1.62, so the leg bends at the joint.
            for (int i = 0; i < 2; i++) {
                final float lado = i == 0 ? 1.0f : -1.0f;
                brazos[i].zRot = lado * 1.62f;
                antebrazos[i].zRot = -lado * 0.6f;
            }
        }
    }
}
