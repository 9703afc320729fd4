package com.talratix.client.modelo;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/**
 * Capa de ojos por criatura: cada mob lleva su propia textura de ojos,
 * dibujada con el tipo de render de ojos.
 */
public class CapaOjos<S extends EntityRenderState, M extends EntityModel<S>> extends EyesLayer<S, M> {

    private final RenderType tipo;

    public CapaOjos(final RenderLayerParent<S, M> padre, final Identifier textura) {
        super(padre);
        // Built once per layer, so each creature gets an eyes render type for its own texture and
        // renderType() never rebuilds it.
        this.tipo = RenderTypes.eyes(textura);
    }

    @Override
    public RenderType renderType() {
        return this.tipo;
    }
}
