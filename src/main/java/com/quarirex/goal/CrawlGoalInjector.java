package com.quarirex.goal;

import com.quarirex.config.CrawlConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Called on EntityJoinLevelEvent (server-side only).
 * Injects CrawlGoal into a Mob's GoalSelector if its entity ID is in the config list.
 */
public class CrawlGoalInjector {

    /**
     * Lower numbers run first; priority 2 places this goal near the front of the selector.
     */
    private static final int CRAWL_GOAL_PRIORITY = 2;

    /**
     * Inject CrawlGoal into mob's goal selector.
     * Called from EntityJoinLevelEvent.
     */
    public static void injectGoals(Entity entity) {
        if (!(entity instanceof Mob mob)) return;

        // Checked at join time, so mobs already loaded keep or lack the goal until they join
        // again.
        if (!CrawlConfig.ENABLE_CRAWLING.get()) return;

        ResourceLocation mobId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        if (mobId == null) return;

        String mobIdStr = mobId.toString();
        // A linear scan over the configured list for every joining mob.
        boolean inList = CrawlConfig.CRAWL_MOB_LIST.get().stream()
                .anyMatch(entry -> entry.equalsIgnoreCase(mobIdStr));

        if (!inList) return;

        mob.goalSelector.addGoal(CRAWL_GOAL_PRIORITY, new CrawlGoal(mob));
    }
}
