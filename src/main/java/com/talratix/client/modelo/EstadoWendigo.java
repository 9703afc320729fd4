package com.talratix.client.modelo;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Copia de estado con lo que el modelo mira + lo necesario para el render. */
public class EstadoWendigo extends LivingEntityRenderState {

    public boolean cazando;
    public int rugiendo;
}
