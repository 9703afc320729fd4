/*
 * Checks that the three creature renderers pose their models from the extracted render state
 * alone. After one of each creature is summoned near x 6250, the test walks the dispatcher's last
 * extracted states and skips entities west of 6240. It checks that each body and eye-layer texture
 * is on the classpath, and keeps one state and renderer per state class. The helper posar submits
 * a state and returns the model root, so the test can change state fields and read the resulting
 * part angles.
 */
package com.talratix.client.modelo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.talratix.Partida;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import org.junit.jupiter.api.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
class RenderizadoresTest {
    // Both maps are keyed by render-state class, and the count of 3 below relies on each creature
    // type having its own state class.
    private final Map<Class<?>, LivingEntityRenderState> estados = new HashMap<>();
    private final Map<Class<?>, LivingEntityRenderer> renders = new HashMap<>();

    private static void existe(Identifier tex) {
        // Resources are looked up as assets/talratix plus the identifier's path, so the
        // identifier's namespace plays no part.
        assertNotNull(RenderizadoresTest.class.getClassLoader().getResource("assets/talratix/" + tex.getPath()), "" + tex);
    }

    private ModelPart posar(LivingEntityRenderState estado) {
        renders.get(estado.getClass()).submit(estado);
        // The root is read after submit, so its part angles reflect the state just submitted.
        return renders.get(estado.getClass()).getModel().root();
    }

    @Test
    void posanSusModelosDesdeElEstado() {
        Partida.escribir("/tp @s 6250 64 0 0 0", 0);
        Partida.escribir("/summon talratix:palido ~ ~ ~6 {NoAI:1b,Avistamiento:1b}", 0);
        Partida.escribir("/summon talratix:reptante ~3 ~ ~6 {NoAI:1b}", 0);
        Partida.escribir("/summon talratix:wendigo ~-3 ~ ~6 {NoAI:1b}", 1);
        // el cuadro extrajo sus estados; sus texturas y las de sus ojos existen
        EntityRenderDispatcher.lastStates().forEach((e, s) -> {
            // Entities west of 6240 are skipped so that only the three creatures just summoned are
            // collected.
            if (e.getX() < 6240) return;
            LivingEntityRenderer r = (LivingEntityRenderer) EntityRenderDispatcher.rendererFor(e.getType());
            existe(r.getTextureLocation((LivingEntityRenderState) s));
            // Every layer is cast to CapaOjos, so these renderers must carry no other kind of
            // layer.
            for (Object capa : r.getLayers()) existe(((CapaOjos) capa).renderType().texture());
            estados.put(s.getClass(), (LivingEntityRenderState) s);
            renders.put(s.getClass(), r);
            // Each entity is discarded once its state and renderer are kept, so it does not linger
            // in the world.
            e.discard();
        });
        assertEquals(3, estados.size());

        // pálido en avistamiento: cabeza ladeada; al atrapar, boca abierta del todo
        EstadoPalido p = (EstadoPalido) estados.get(EstadoPalido.class);
        ModelPart cabeza = posar(p).getChild("torso").getChild("cuello").getChild("cabeza");
        assertTrue(p.avistamiento);
        assertEquals(-0.3f, cabeza.zRot);
        p.atrapando = 5;
        posar(p);
        // With atrapando at 5 the jaw must open to about 1.15 radians, and the tolerance accepts
        // roughly 1.07 to 1.23.
        assertEquals(1.15f, cabeza.getChild("mandibula").xRot, 0.081f);

        // reptante: cuerpo a y 13 en reposo, vertical al trepar, alzado al gritar
        EstadoReptante r = (EstadoReptante) estados.get(EstadoReptante.class);
        assertEquals(13f, posar(r).getChild("cuerpo").y);
        r.trepando = true;
        // Climbing turns the body to exactly minus half pi, a vertical pose, and shouting then
        // overrides it with -0.45.
        assertEquals(-Mth.HALF_PI, posar(r).getChild("cuerpo").xRot);
        r.gritando = 5;
        assertEquals(-0.45f, posar(r).getChild("cuerpo").xRot);

        // wendigo: torso inclinado; al rugir se yergue y echa la cabeza atrás
        EstadoWendigo w = (EstadoWendigo) estados.get(EstadoWendigo.class);
        assertEquals(0.55f, posar(w).getChild("torso").xRot, 0.031f);
        w.rugiendo = 5;
        ModelPart tw = posar(w).getChild("torso");
        // While roaring, the torso tilt drops from about 0.55 to exactly 0.1 and the head tips
        // back to about -1.45.
        assertEquals(0.1f, tw.xRot);
        assertEquals(-1.45f, tw.getChild("cuello").getChild("cabeza").xRot, 0.061f);
    }
}
