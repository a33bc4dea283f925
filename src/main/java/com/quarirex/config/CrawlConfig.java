/*
 * Builds the common config spec once, in a static block: each value is defined inside the general
 * section, then the spec is built and the QuariRex constructor registers it. Other classes read
 * values through get() each time they need them, so CrawlGoal checks ENABLE_CRAWLING on every
 * canUse call.
 */
package com.quarirex.config;

import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All crawl behavior is configurable via quarirex-common.toml.
 */
public class CrawlConfig {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ENABLE_CRAWLING;
    public static final ModConfigSpec.DoubleValue CRAWL_SPEED_MULTIPLIER;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CRAWL_MOB_LIST;
    public static final ModConfigSpec.IntValue TUNNEL_SEARCH_DISTANCE;
    public static final ModConfigSpec.IntValue TUNNEL_MAX_LENGTH;
    public static final ModConfigSpec.BooleanValue DEBUG_MODE;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("QuariRex Configuration")
               .push("general");

        ENABLE_CRAWLING = builder
                .comment("Master switch: enable crawling AI for all mobs")
                .define("enableCrawling", true);

        // Kept between 0.1 and 1.0; CrawlGoal multiplies its stored base speed by this, e.g. 0.23
        // × 0.65 ≈ 0.15, and divides by it when a goal is built for a mob that is already
        // crawling.
        CRAWL_SPEED_MULTIPLIER = builder
                .comment("Speed multiplier while crawling (0.65 = 65% of normal speed)")
                .defineInRange("crawlSpeedMultiplier", 0.65, 0.1, 1.0);

        // Entries must contain a colon to be accepted; CrawlGoalInjector compares each one to the
        // registry key ignoring case, and an empty list gives no mob the goal.
        CRAWL_MOB_LIST = builder
                .comment("List of mob entity IDs that will have crawling AI.")
                .defineListAllowEmpty(
                        List.of("crawlMobList"),
                        () -> Arrays.asList(
                                "minecraft:zombie",
                                "minecraft:husk",
                                "minecraft:drowned",
                                "minecraft:zombie_villager",
                                "minecraft:pillager",
                                "minecraft:vindicator",
                                "minecraft:evoker",
                                "minecraft:illusioner"
                        ),
                        obj -> obj instanceof String s && s.contains(":")
                );

        // Number of one-block steps TunnelScanner takes toward the target, from 2 to 24.
        TUNNEL_SEARCH_DISTANCE = builder
                .comment("How many blocks ahead to scan for low passages")
                .defineInRange("tunnelSearchDistance", 8, 2, 24);

        TUNNEL_MAX_LENGTH = builder
                .comment("Maximum tunnel/crawl path length (blocks)")
                .defineInRange("tunnelMaxLength", 16, 4, 64);

        DEBUG_MODE = builder
                .comment("Log crawl state changes to console")
                .define("debugMode", false);

        // Closes the general section; build must come after every define.
        builder.pop();
        SPEC = builder.build();
    }
}
