// Stand-in for Minecraft 1.21.1: runs a mob's goals in priority order, each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        goals.removeIf(entry -> {
            if (!filter.test(entry.goal)) return false;
            if (entry.running) entry.goal.stop();
            return true;
        });
    }

    /**
     * Runs every usable goal at once; Minecraft skips a goal whose flags a running goal of higher
     * priority holds.
     */
    public void tick() {
        for (Entry entry : List.copyOf(goals)) {
            if (!goals.contains(entry)) continue;
            if (entry.running && !entry.goal.canContinueToUse()) {
                entry.running = false;
                entry.goal.stop();
            } else if (!entry.running && entry.goal.canUse()) {
                entry.running = true;
                entry.goal.start();
            }
            if (entry.running) entry.goal.tick();
        }
    }
}
