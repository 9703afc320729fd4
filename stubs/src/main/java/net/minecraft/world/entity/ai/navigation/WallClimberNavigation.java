// Stand-in for the host (Minecraft): navigation of climbers: done only when level with the goal too.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WallClimberNavigation extends PathNavigation {
    public WallClimberNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** Keeps pushing into the wall below a higher goal, so the climber goes up it. */
    @Override
    protected boolean reached(double horizontal, double dy) {
        return horizontal < 1 && Math.abs(dy) < 1.5;
    }
}
