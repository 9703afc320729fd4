/*
 * Render state with the climbing flag and scream counter that ModeloReptante's animation reads.
 */
package com.talratix.client.modelo;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class EstadoReptante extends LivingEntityRenderState {

    public boolean trepando;
    public int gritando;
}
