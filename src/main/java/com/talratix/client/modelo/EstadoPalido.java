/*
 * Render state holding the flags and counter that ModeloPalido.setupAnim reads to switch poses.
 */
package com.talratix.client.modelo;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class EstadoPalido extends LivingEntityRenderState {

    public boolean observado;
    public boolean avistamiento;
    public int atrapando;
}
