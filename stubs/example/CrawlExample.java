// The start: does the loader's and the game's part for the mod on the stand-in game, and runs a zombie through a tunnel.
package example;

import java.nio.file.Path;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quarirex.CrawlEventHandler;
import com.quarirex.QuariRex;
import com.quarirex.capability.CrawlCapability;
import com.quarirex.client.CrawlClientHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class CrawlExample {
    /** The tunnel's low section, x 10 to 15. */
    public static final int TUNNEL_START = 10;
    public static final int TUNNEL_END = 16;

    private static boolean loaded;

    static {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
    }

    /** Loads the mod once per JVM, as the loader does. */
    public static synchronized void loadMod() {
        if (loaded) return;
        loaded = true;
        IEventBus modBus = BusBuilder.builder().build();
        new QuariRex(modBus, new ModContainer(Path.of("")));
        NeoForge.EVENT_BUS.register(CrawlEventHandler.class);
        NeoForge.EVENT_BUS.register(CrawlClientHandler.class);
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    /** A stone floor at y 0, and a ceiling at y 2 over the tunnel. */
    public static void buildTunnel(Level level) {
        for (int x = -2; x <= 30; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 0, 0), Blocks.STONE.defaultBlockState());
            if (x >= TUNNEL_START && x < TUNNEL_END) {
                level.setBlockAndUpdate(new BlockPos(x, 2, 0), Blocks.STONE.defaultBlockState());
            }
        }
    }

    /** The mob's tick, then a move toward its target by its speed, as the game's pathing does. */
    public static void step(Mob mob) {
        mob.tick();
        Vec3 pos = mob.position();
        Vec3 toTarget = mob.getTarget().position();
        Vec3 dir = new Vec3(toTarget.x - pos.x, 0, toTarget.z - pos.z).normalize();
        double speed = mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue();
        // Moves in a straight line toward the target, passing through blocks and never changing y,
        // unlike Minecraft's path navigation, which steers around obstacles.
        mob.setPos(pos.x + dir.x * speed, pos.y, pos.z + dir.z * speed);
    }

    public static void main(String[] args) {
        loadMod();
        ServerLevel server = new ServerLevel();
        Level client = new Level(true);
        Minecraft.getInstance().level = client;
        buildTunnel(server);

        ServerPlayer player = new ServerPlayer(server);
        player.setPos(24.5, 1, 0.5);
        server.addFreshEntity(player);
        Mob zombie = new Mob(EntityType.ZOMBIE, server);
        zombie.setPos(0.5, 1, 0.5);
        zombie.setTarget(player);
        server.addFreshEntity(zombie);
        Mob copy = new Mob(EntityType.ZOMBIE, client);
        copy.setId(zombie.getId());
        client.addFreshEntity(copy);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, zombie));

        for (int tick = 1; zombie.position().distanceTo(player.position()) > 1.0; tick++) {
            step(zombie);
            copy.setPos(zombie.position().x, zombie.position().y, zombie.position().z);
            PoseStack poseStack = new PoseStack();
            NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(copy, poseStack));
            Vector3f up = poseStack.last().pose().transformDirection(new Vector3f(0, 1, 0));
            NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(copy, poseStack));
            System.out.printf("tick=%d x=%.2f crawling=%b pose=%s height=%.2f speed=%.4f"
                    + " clientCrawling=%b clientPose=%s clientHeight=%.2f flat=%b%n",
                    tick, zombie.position().x, CrawlCapability.get(zombie).isCrawling(), zombie.getPose(),
                    zombie.getBbHeight(), zombie.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(),
                    CrawlCapability.get(copy).isCrawling(), copy.getPose(), copy.getBbHeight(),
                    Math.abs(up.y) < 1.0E-3);
        }
    }
}
