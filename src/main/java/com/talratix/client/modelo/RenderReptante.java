/*
 * Draws the Reptante entity with ModeloReptante baked from its layer, a shadow radius of 0.5, one
 * body texture, and a CapaOjos layer using the eye texture.
 */
package com.talratix.client.modelo;

import com.talratix.Talratix;
import com.talratix.entidad.Reptante;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class RenderReptante extends MobRenderer<Reptante, EstadoReptante, ModeloReptante> {

    private static final Identifier TEXTURA =
            Talratix.id("textures/entity/reptante.png");
    private static final Identifier OJOS =
            Talratix.id("textures/entity/reptante_ojos.png");

    public RenderReptante(EntityRendererProvider.Context ctx) {
        super(ctx, new ModeloReptante(ctx.bakeLayer(ModeloReptante.CAPA)), 0.5f);
        addLayer(new CapaOjos<>(this, OJOS));
    }

    @Override
    public Identifier getTextureLocation(EstadoReptante estado) {
        return TEXTURA;
    }

    @Override
    public EstadoReptante createRenderState() {
        return new EstadoReptante();
    }

    @Override
    public void extractRenderState(Reptante entidad, EstadoReptante estado, float partial) {
        // After the base fields are filled, the climbing flag and the gritando value are copied so
        // that ModeloReptante can read them from EstadoReptante without touching the entity.
        super.extractRenderState(entidad, estado, partial);
        estado.trepando = entidad.isTrepando();
        estado.gritando = entidad.getGritando();
    }
}
