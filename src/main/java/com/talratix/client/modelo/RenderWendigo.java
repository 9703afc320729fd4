/*
 * Draws the Wendigo entity with ModeloWendigo baked from ModeloWendigo.CAPA, a shadow radius of
 * 0.5, one body texture, and a CapaOjos layer using the eye texture.
 */
package com.talratix.client.modelo;

import com.talratix.Talratix;
import com.talratix.entidad.Wendigo;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class RenderWendigo extends MobRenderer<Wendigo, EstadoWendigo, ModeloWendigo> {

    private static final Identifier TEXTURA = Talratix.id("textures/entity/wendigo.png");
    private static final Identifier OJOS = Talratix.id("textures/entity/wendigo_ojos.png");

    public RenderWendigo(EntityRendererProvider.Context ctx) {
        super(ctx, new ModeloWendigo(ctx.bakeLayer(ModeloWendigo.CAPA)), 0.5f);
        addLayer(new CapaOjos<>(this, OJOS));
    }

    @Override
    public Identifier getTextureLocation(EstadoWendigo est) {
        return TEXTURA;
    }

    @Override
    public EstadoWendigo createRenderState() {
        return new EstadoWendigo();
    }

    @Override
    public void extractRenderState(Wendigo entidad, EstadoWendigo estado, float partial) {
        // After the base state, cazando and rugiendo are copied; ModeloWendigo.setupAnim uses them
        // for the faster hunting stride, the jaw chatter and the roar pose that overrides the
        // others.
        super.extractRenderState(entidad, estado, partial);
        estado.cazando = entidad.isCazando();
        estado.rugiendo = entidad.getRugiendo();
    }
}
