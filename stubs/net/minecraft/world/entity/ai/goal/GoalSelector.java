// Stand-in for Minecraft's GoalSelector: goals by priority, stopped, started and ticked each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Set<Goal> running = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }

    public List<WrappedGoal> getAvailableGoals() {
        return List.copyOf(goals);
    }

    public void tick() {
        for (WrappedGoal wrapped : goals) {
            Goal goal = wrapped.goal();
            if (running.contains(goal) && !goal.canContinueToUse()) {
                running.remove(goal);
                goal.stop();
            }
        }
        for (WrappedGoal wrapped : goals) {
            Goal goal = wrapped.goal();
            // Starts any goal whose canUse holds, unlike Minecraft, which also requires the goal's
            // flags to be free or held by a lower-priority goal.
            if (!running.contains(goal) && goal.canUse()) {
                running.add(goal);
                goal.start();
            }
        }
        running.forEach(Goal::tick);
    }

    public record WrappedGoal(int priority, Goal goal) {
    }
}
