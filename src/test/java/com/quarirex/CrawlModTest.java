/*
 * Checks with JUnit that the crawl mod registers its attachment and sync payload, reads and
 * validates its config, and gives listed server mobs a crawl goal. It also checks that a mob
 * shrinks and slows while passing under a low ceiling and is restored afterwards, that nearby
 * client copies get the crawl flag, that the flag is saved with the entity, and that crawlers are
 * drawn flat. The mod is loaded once before all tests, and each test gets fresh server and client
 * levels. After every test, reset hands the config spec an empty in-memory config and clears the
 * client level. The helpers place entities at y 1 and z 0.5, over the floor row that buildTunnel
 * lays.
 */
package com.quarirex;

import static example.CrawlExample.TUNNEL_END;
import static example.CrawlExample.TUNNEL_START;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.electronwill.nightconfig.core.Config;
import com.mojang.blaze3d.vertex.PoseStack;
import com.quarirex.capability.CrawlCapability;
import com.quarirex.config.CrawlConfig;
import com.quarirex.goal.CrawlGoal;
import com.quarirex.goal.TunnelScanner;
import com.quarirex.network.SyncCrawlPacket;

import example.CrawlExample;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector.WrappedGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

class CrawlModTest {
    /**
     * JUnit makes a new instance per test method, so each test starts with empty levels; the
     * client level is built with true, where ServerLevel passes false, and Mob only runs its goals
     * when that flag is false.
     */
    private final ServerLevel server = new ServerLevel();
    private final Level client = new Level(true);

    @BeforeAll
    static void load() {
        // loadMod returns at once after its first call, so the mod and its handlers are registered
        // only once per JVM.
        CrawlExample.loadMod();
    }

    @AfterEach
    void reset() {
        CrawlConfig.SPEC.acceptConfig(Config.inMemory());
        // Without this, a client level made current by copyOf in one test would still be current
        // in the next.
        Minecraft.getInstance().level = null;
    }

    private ServerPlayer player(double x) {
        ServerPlayer player = new ServerPlayer(server);
        player.setPos(x, 1, 0.5);
        server.addFreshEntity(player);
        return player;
    }

    /**
     * The target may be null, but step cannot be used on such a mob, since it reads the target's
     * position.
     */
    private Mob mob(EntityType type, Level level, double x, ServerPlayer target) {
        Mob mob = new Mob(type, level);
        mob.setPos(x, 1, 0.5);
        mob.setTarget(target);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * The client copy must share the server mob's id, because client.getEntity looks entities up
     * by id. This is how the tests find the copy a sync should update.
     */
    private Mob copyOf(Mob mob) {
        Minecraft.getInstance().level = client;
        Mob copy = new Mob(mob.getType(), client);
        copy.setId(mob.getId());
        client.addFreshEntity(copy);
        return copy;
    }

    private static List<WrappedGoal> crawlGoals(Mob mob) {
        return mob.goalSelector.getAvailableGoals().stream().filter(g -> g.goal() instanceof CrawlGoal).toList();
    }

    private static boolean crawling(Entity entity) {
        return CrawlCapability.get(entity).isCrawling();
    }

    /**
     * The tests expect the crawl to rewrite the base value itself: a zombie's 0.23 times the
     * default multiplier 0.65 gives 0.1495.
     */
    private static double speed(Mob mob) {
        return mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue();
    }

    /**
     * The 100-step cap ends the loop for a mob that never crawls, so the caller's assertions fail
     * instead of the test hanging. At 0.23 a step a zombie covers 23 blocks, well past the tunnel
     * start at x 10.
     */
    private static void stepUntilCrawling(Mob mob) {
        for (int i = 0; i < 100 && !crawling(mob); i++) CrawlExample.step(mob);
    }

    @Test
    void loadingRegistersAttachmentAndPayload() {
        // The same id is the key under which the flag is saved inside neoforge:attachments, as the
        // save test checks.
        assertEquals("quarirex:crawl_data",
                NeoForgeRegistries.ATTACHMENT_TYPES.getKey(CrawlCapability.CRAWL_DATA.get()).toString());
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.containsKey(SyncCrawlPacket.TYPE));
    }

    @Test
    void configFileChangesListAndSpeed(@TempDir Path dir) throws IOException {
        // The file sits under a temporary game directory handed to the mod container, giving
        // multiplier 0.5 and a list holding only skeletons; the capitalised id is expected to
        // still match.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/quarirex-common.toml"),
                "[general]\ncrawlSpeedMultiplier = 0.5\ncrawlMobList = [\"Minecraft:Skeleton\"]\n");
        new QuariRex(BusBuilder.builder().build(), new ModContainer(dir));
        CrawlExample.buildTunnel(server);
        Mob skeleton = mob(EntityType.SKELETON, server, 0.5, player(24.5));
        // Zombies are listed by default but not in this file, so this one gets no goal.
        assertEquals(0, crawlGoals(mob(EntityType.ZOMBIE, server, 0.5, null)).size());
        stepUntilCrawling(skeleton);
        // Skeleton base 0.25 times the file's 0.5 gives 0.125.
        assertEquals(0.25 * 0.5, speed(skeleton), 1e-9);
    }

    @Test
    void invalidConfigValuesFallBackToDefaults() {
        // Each value is expected to be replaced by its default: a string where a boolean belongs,
        // 2.0, 30, and a list with the bare "husk" entry. The list falls back whole to 8 entries;
        // keeping only its zombie entry would give size 1.
        CrawlConfig.SPEC.acceptConfig(new com.electronwill.nightconfig.toml.TomlParser().parse(
                "[general]\nenableCrawling = \"no\"\ncrawlSpeedMultiplier = 2.0\ntunnelSearchDistance = 30\n"
                        + "crawlMobList = [\"minecraft:zombie\", \"husk\"]\n"));
        assertTrue(CrawlConfig.ENABLE_CRAWLING.get());
        assertEquals(0.65, CrawlConfig.CRAWL_SPEED_MULTIPLIER.get());
        assertEquals(8, CrawlConfig.TUNNEL_SEARCH_DISTANCE.get());
        assertEquals(8, CrawlConfig.CRAWL_MOB_LIST.get().size());
    }

    @Test
    void onlyListedServerMobsGetOneGoalAtPriorityTwo() {
        // Zombies are in the default list, so exactly one goal is expected, at priority 2.
        List<WrappedGoal> goals = crawlGoals(mob(EntityType.ZOMBIE, server, 0, null));
        assertEquals(1, goals.size());
        assertEquals(2, goals.get(0).priority());
        // Skeletons are not listed by default, and a zombie in the client level gets no goal
        // either.
        assertEquals(0, crawlGoals(mob(EntityType.SKELETON, server, 0, null)).size());
        assertEquals(0, crawlGoals(mob(EntityType.ZOMBIE, client, 0, null)).size());
        // With crawling switched off, a newly added listed zombie gets no goal.
        CrawlConfig.ENABLE_CRAWLING.set(false);
        assertEquals(0, crawlGoals(mob(EntityType.ZOMBIE, server, 0, null)).size());
    }

    @Test
    void crawlsThroughTheTunnelAndStands15TicksAfterLeaving() {
        // The mod's log lines are captured by a writer appender on its logger, which must be a
        // log4j core Logger for the cast; debug mode is expected to write the start and stop
        // lines.
        StringWriter log = new StringWriter();
        WriterAppender appender = WriterAppender.newBuilder().setName("test").setTarget(log).build();
        appender.start();
        ((Logger) QuariRex.LOGGER).addAppender(appender);
        CrawlConfig.DEBUG_MODE.set(true);
        CrawlExample.buildTunnel(server);
        // The zombie starts at 0.5 and the target stands at 24.5, beyond the ceiling over x 10 to
        // 15, so the straight path runs through the tunnel.
        Mob zombie = mob(EntityType.ZOMBIE, server, 0.5, player(24.5));

        stepUntilCrawling(zombie);
        // The crawl must start before x 10, so the scan looks ahead along the path rather than at
        // the block overhead.
        assertTrue(zombie.position().x < TUNNEL_START);
        assertEquals(Pose.SWIMMING, zombie.getPose());
        assertEquals(0.23 * 0.65, speed(zombie), 1e-9);
        // Block x 16 is the first column without a ceiling. Until then the box must stay 0.6 high,
        // which fits the one-block gap between floor y 0 and ceiling y 2, where 1.95 would not.
        while (zombie.blockPosition().x() < TUNNEL_END) {
            CrawlExample.step(zombie);
            assertEquals(0.6f, zombie.getBbHeight());
        }
        // The flag holds for 15 steps after leaving, and the next step stands the zombie up again.
        for (int tick = 0; tick < 15; tick++) {
            CrawlExample.step(zombie);
            assertTrue(crawling(zombie));
        }
        CrawlExample.step(zombie);
        assertEquals(Pose.STANDING, zombie.getPose());
        assertEquals(1.95f, zombie.getBbHeight());
        // This is compared with no tolerance, so the speed must come back as exactly 0.23; 0.1495
        // divided by 0.65 need not give that in floating point.
        assertEquals(0.23, speed(zombie));
        ((Logger) QuariRex.LOGGER).removeAppender(appender);
        assertTrue(log.toString().contains("[QuariRex] zombie started crawling"));
        assertTrue(log.toString().contains("[QuariRex] zombie stopped crawling"));
    }

    @Test
    void noTargetNoCrawl() {
        CrawlExample.buildTunnel(server);
        Mob zombie = mob(EntityType.ZOMBIE, server, 9.5, null);
        // tick is used instead of step, which would throw on the null target; the zombie waits
        // just short of the ceiling at x 10.
        for (int tick = 0; tick < 10; tick++) zombie.tick();
        assertFalse(crawling(zombie));
    }

    @Test
    void reloadedCrawlingMobWithoutTargetLiesDownThenStands() {
        Mob zombie = new Mob(EntityType.ZOMBIE, server);
        // The flag and the lowered speed are set before the mob is added, as for a mob saved
        // mid-crawl and loaded again.
        CrawlCapability.get(zombie).setCrawling(true);
        zombie.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.23 * 0.65);
        server.addFreshEntity(zombie);
        zombie.tick();
        assertEquals(0.6f, zombie.getBbHeight());
        // With no target, the next 16 ticks are expected to clear the flag and bring the speed
        // back to 0.23.
        for (int tick = 0; tick < 16; tick++) zombie.tick();
        assertFalse(crawling(zombie));
        assertEquals(0.23, speed(zombie), 1e-9);
    }

    /** Whether a zombie at x 8.5 heading to x 20.5 must crawl, with the block at each (x, y) given. */
    private boolean needsCrawl(Block block, int... xy) {
        Level level = new ServerLevel();
        // The varargs are read in (x, y) pairs on an empty level with no floor; an odd count
        // throws ArrayIndexOutOfBoundsException at the last x.
        for (int i = 0; i < xy.length; i += 2) {
            level.setBlockAndUpdate(new BlockPos(xy[i], xy[i + 1], 0), block.defaultBlockState());
        }
        // The player is added to the test's shared server level, while the zombie and the blocks
        // sit in this one.
        return TunnelScanner.needsCrawlToReachTarget(mob(EntityType.ZOMBIE, level, 8.5, player(20.5)));
    }

    @Test
    void scannerFindsLowCeilingsButNotWallsOrPlants() {
        // Stone at y 2 over x 10 and 11 needs a crawl, and so does a block at y 1 with stone at y
        // 3. Closing x 11 at both y 1 and y 2 makes a wall, which needs none, and grass in the
        // ceiling spots needs none either.
        assertTrue(needsCrawl(Blocks.STONE, 10, 2, 11, 2));
        assertTrue(needsCrawl(Blocks.STONE, 10, 1, 10, 3));
        assertFalse(needsCrawl(Blocks.STONE, 10, 2, 11, 1, 11, 2));
        assertFalse(needsCrawl(Blocks.SHORT_GRASS, 10, 2, 11, 2));
    }

    @Test
    void crawlingShrinksTheBoxButSwimmingAloneDoesNot() {
        Mob zombie = mob(EntityType.ZOMBIE, server, 0, null);
        zombie.setPose(Pose.SWIMMING);
        // The swimming pose alone keeps the normal 1.95 height.
        assertEquals(1.95f, zombie.getBbHeight());
        CrawlCapability.get(zombie).setCrawling(true);
        // The pose is set again so that setPose's refreshDimensions recomputes the box with the
        // flag on.
        zombie.setPose(Pose.SWIMMING);
        assertEquals(0.6f, zombie.getBbHeight());
        assertEquals(0.6f, zombie.getBbWidth());
    }

    /** Starts the crawl goal of a zombie at x 0 that has a client copy, with a player at x. */
    private Mob crawlWithPlayerAt(double x) {
        // The player is not the zombie's target, and start is called directly. Both stand at y 1
        // and z 0.5, so their distance is exactly x.
        player(x);
        Mob zombie = mob(EntityType.ZOMBIE, server, 0, null);
        copyOf(zombie);
        crawlGoals(zombie).get(0).goal().start();
        return zombie;
    }

    @Test
    void changesReachPlayersWithin128BlocksAndTheClientCopyFollows() {
        // 120 is within 128 blocks, so the copy gets the flag, the swimming pose and the 0.6 box;
        // stop is expected to undo all three.
        Mob zombie = crawlWithPlayerAt(120);
        Entity copy = client.getEntity(zombie.getId());
        assertTrue(crawling(copy));
        assertEquals(Pose.SWIMMING, copy.getPose());
        assertEquals(0.6f, copy.getBbHeight());
        crawlGoals(zombie).get(0).goal().stop();
        assertFalse(crawling(copy));
        assertEquals(Pose.STANDING, copy.getPose());
        assertEquals(1.95f, copy.getBbHeight());
    }

    @Test
    void farPlayersGetNothingAndPacketsWithoutTargetAreDropped() {
        // 200 is beyond 128 blocks, so the copy never gets the flag.
        Entity copy = client.getEntity(crawlWithPlayerAt(200).getId());
        assertFalse(crawling(copy));
        // No entity has id -1, since ids count up from 0. Runnable::run does the packet's work at
        // once on this thread, and the packet must be ignored without throwing.
        SyncCrawlPacket.handle(new SyncCrawlPacket(-1, true), Runnable::run);
        // With no client level loaded, even a packet carrying the copy's real id must leave it
        // untouched.
        Minecraft.getInstance().level = null;
        SyncCrawlPacket.handle(new SyncCrawlPacket(copy.getId(), true), Runnable::run);
        assertFalse(crawling(copy));
    }

    @Test
    void crawlingFlagIsSavedLoadedAndSentToTrackingPlayers() {
        ServerPlayer player = player(5);
        Mob zombie = new Mob(EntityType.ZOMBIE, server);
        CrawlCapability.get(zombie).setCrawling(true);
        CompoundTag tag = zombie.saveWithoutId(new CompoundTag());
        // The flag must sit under neoforge:attachments, then quarirex:crawl_data, then the boolean
        // crawling.
        assertTrue(tag.getCompound("neoforge:attachments").getCompound("quarirex:crawl_data").getBoolean("crawling"));
        Mob loaded = new Mob(EntityType.ZOMBIE, server);
        loaded.load(tag);
        server.addFreshEntity(loaded);
        Mob copy = copyOf(loaded);
        // The copy starts without the flag; StartTracking for the player at x 5 is expected to
        // send it the loaded mob's flag.
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, loaded));
        assertTrue(crawling(loaded));
        assertTrue(crawling(copy));
    }

    @Test
    void crawlingModelIsDrawnFlatAndTheStackPopped() {
        Mob zombie = new Mob(EntityType.ZOMBIE, client);
        zombie.yBodyRot = 45;
        PoseStack stack = new PoseStack();
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(zombie, stack));
        // A mob that is not crawling leaves only the base pose on the stack.
        assertTrue(stack.clear());
        CrawlCapability.get(zombie).setCrawling(true);
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(zombie, stack));
        assertFalse(stack.clear());
        // Once crawling, Pre leaves a pushed pose that maps the up vector to y 0, so the model
        // lies flat with the body turned 45 degrees; m31, the y translation in JOML's layout, must
        // be 0.3.
        assertEquals(0, stack.last().pose().transformDirection(new Vector3f(0, 1, 0)).y, 1e-6);
        assertEquals(0.3f, stack.last().pose().m31(), 1e-6);
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(zombie, stack));
        // Post must pop that pose again.
        assertTrue(stack.clear());
    }
}
