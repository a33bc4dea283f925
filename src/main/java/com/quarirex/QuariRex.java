package com.quarirex;

import com.quarirex.capability.CrawlCapability;
import com.quarirex.config.CrawlConfig;
import com.quarirex.goal.CrawlGoalInjector;
import com.quarirex.network.NetworkHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("quarirex")
public class QuariRex {

    public static final String MOD_ID = "quarirex";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * The config, attachment and payload registrations must all be in place before any mob joins a
     * level, since the goal and handlers read them.
     */
    public QuariRex(IEventBus modBus, ModContainer container) {
        // Register config
        container.registerConfig(ModConfig.Type.COMMON, CrawlConfig.SPEC, "quarirex-common.toml");

        // Register capability (AttachmentType)
        CrawlCapability.register(modBus);

        // Register network payloads
        modBus.addListener(this::registerPayloads);

        // Register entity join event to inject goals
        NeoForge.EVENT_BUS.addListener(this::onEntityJoin);
    }

    /**
     * Runs on the mod bus during payload registration, before any packet can be sent.
     */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        NetworkHandler.registerPayloads(event);
        LOGGER.info("[QuariRex] Network registered.");
    }

    /**
     * Added on the game event bus, not the mod bus, because join events are posted there.
     */
    private void onEntityJoin(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide()) {
            CrawlGoalInjector.injectGoals(event.getEntity());
        }
    }
}
