/*
 * Draws the Palido entity with ModeloPalido baked from its layer, a shadow radius of 0.35, one
 * body texture, and a CapaOjos layer using the glow texture.
 */
package com.talratix.client.modelo;

import com.talratix.Talratix;
import com.talratix.entidad.Palido;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class RenderPalido extends MobRenderer<Palido, EstadoPalido, ModeloPalido> {

    private static final Identifier TEXTURA = Talratix.id("textures/entity/palido.png");
    private static final Identifier BRILLO = Talratix.id("textures/entity/palido_brillo.png");

    public RenderPalido(EntityRendererProvider.Context ctx) {
        super(ctx, new ModeloPalido(ctx.bakeLayer(ModeloPalido.CAPA)), 0.35f);
        addLayer(new CapaOjos<>(this, BRILLO));
    }

    @Override
    public Identifier getTextureLocation(EstadoPalido est) {
        return TEXTURA;
    }

    @Override
    public EstadoPalido createRenderState() {
        return new EstadoPalido();
    }

    @Override
    public void extractRenderState(Palido entidad, EstadoPalido estado, float partial) {
        // The base state is filled first; then the observed, sighting and atrapando values are
        // copied from the entity, so the model and layers read only this state object.
        super.extractRenderState(entidad, estado, partial);
        estado.observado = entidad.isObservado();
        estado.avistamiento = entidad.isAvistamiento();
        estado.atrapando = entidad.getAtrapando();
    }
}
