// Stand-in for the host (Minecraft): runs goals by priority; a running goal holds its flags against lower ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> holders = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort((a, b) -> a.priority - b.priority);
    }

    /** Every tick: stop goals that cannot go on, start usable ones (taking flags from lower priorities), tick the running. */
    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) stop(e);
        }
        for (Entry e : goals) {
            if (e.running || !free(e) || !e.goal.canUse()) continue;
            for (Goal.Flag f : e.goal.getFlags()) {
                Entry old = holders.put(f, e);
                if (old != null) stop(old);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) {
            if (e.running) e.goal.tick();
        }
    }

    private boolean free(Entry e) {
        for (Goal.Flag f : e.goal.getFlags()) {
            Entry h = holders.get(f);
            if (h != null && h.priority <= e.priority) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        if (!e.running) return;
        e.running = false;
        e.goal.stop();
        holders.values().removeIf(h -> h == e);
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
