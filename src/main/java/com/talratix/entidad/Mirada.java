package com.talratix.entidad;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** ¿El jugador está mirando a la criatura? (cono de visión + línea despejada) */
public final class Mirada {

    private static final double COS_VISION = 0.5; // 60° desde el centro de la vista

    private Mirada() {}

    /** ¿La mira de verdad? (dentro del cono y sin obstáculos en alguna de las alturas) */
    public static boolean loMira(Player p, Entity e) {
        return cuantoLoMira(p, e) > 0;
    }

    /**
     * Cuánto la está mirando. Revisa varias alturas (pies, tronco, cabeza) y se queda con la
     * mejor mirada con línea despejada. 0 = nada, 1 = de lleno.
     */
    public static double cuantoLoMira(Player p, Entity e) {
        // Spectators and dead players never count as watching.
        if (p.isSpectator() || !p.isAlive()) return 0;
        Vec3 ojo = p.getEyePosition();
        Vec3 mirar = p.getViewVector(1.0f);
        double mejor = 0;
        for (double f : ALTURAS) {
            Vec3 punto = new Vec3(e.getX(), e.getY() + e.getBbHeight() * f, e.getZ());
            Vec3 dir = punto.subtract(ojo);
            double dist = dir.length();
            // A point closer than 0.3 blocks counts as a full stare without a sight check, which
            // also avoids dividing by a near-zero length.
            if (dist < 0.3) return 1; // pegada a ti, no falla
            double dot = mirar.dot(dir.scale(1.0 / dist));
            // The best height must be inside the cone and have a clear line. Heights outside the
            // cone skip the ray test.
            if (dot > COS_VISION && dot > mejor && sinObstaculos(p, ojo, punto)) mejor = dot;
        }
        // This rescales from the edge of the cone to its centre. For example, a dot of 0.75 gives
        // (0.75 - 0.5) / 0.5 = 0.5.
        return mejor <= 0 ? 0 : (mejor - COS_VISION) / (1 - COS_VISION);
    }

    /**
     * These are fractions of the bounding-box height, tested in order near the feet, the torso and
     * the head.
     */
    private static final double[] ALTURAS = { 0.15, 0.55, 0.92 };

    private static boolean sinObstaculos(Player p, Vec3 desde, Vec3 hasta) {
        // Visual block shapes are used and fluids are ignored, so water never blocks the gaze.
        HitResult r = p.level().clip(new ClipContext(
                desde, hasta, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, p));
        return r.getType() == HitResult.Type.MISS;
    }
}
