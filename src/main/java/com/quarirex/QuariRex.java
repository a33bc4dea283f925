/*
 * Mod entry point: the loader builds it with the mod event bus and container, and the constructor
 * registers the common config file, the crawl data attachment type, and a listener that hands
 * payload registration to NetworkHandler.
 */
package com.quarirex;

import com.quarirex.capability.CrawlCapability;
import com.quarirex.config.CrawlConfig;
import com.quarirex.network.NetworkHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("quarirex")
public class QuariRex {

    public static final String MOD_ID = "quarirex";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public QuariRex(IEventBus modBus, ModContainer container) {
        // Register config
        container.registerConfig(ModConfig.Type.COMMON, CrawlConfig.SPEC, "quarirex-common.toml");

        // Register capability (AttachmentType)
        CrawlCapability.register(modBus);

        // Register network payloads
        modBus.addListener(this::registerPayloads);

        // Goals are injected on join by CrawlEventHandler, which the loader registers.
    }

    /**
     * Runs when the loader fires the payload registration event, not during construction.
     */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        NetworkHandler.registerPayloads(event);
        LOGGER.info("[QuariRex] Network registered.");
    }
}
