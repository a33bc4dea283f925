package com.quarirex.capability;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Entity data attachment holding the per-mob crawl state.
 */
public class CrawlCapability {

    /**
     * The namespace must match the mod id so the saved data keeps the key "quarirex:crawl_data".
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "quarirex");

    /**
     * Serializable, so the attachment is written with the entity's data and read back when the
     * entity loads.
     */
    public static final Supplier<AttachmentType<CrawlData>> CRAWL_DATA =
        ATTACHMENT_TYPES.register("crawl_data", () -> AttachmentType
            .serializable(CrawlData::new)
            .build());

    public static void register(IEventBus modBus) {
        ATTACHMENT_TYPES.register(modBus);
    }

    /** Convenience getter. */
    public static CrawlData get(Entity entity) {
        // getData creates a default CrawlData on first access, so callers never get null.
        return entity.getData(CRAWL_DATA.get());
    }

    /** Mutable crawl state per entity; only the crawling flag is saved. */
    public static class CrawlData implements INBTSerializable<CompoundTag> {

        private boolean crawling = false;
        /**
         * Reset on load to 0, so a reloaded crawling mob stands as soon as its goal next finds no
         * crawl space.
         */
        private int crawlCooldown = 0;    // ticks left before the mob stands up again
        /**
         * Counts up from 0; CrawlGoal compares it with its check interval and resets it after each
         * full check.
         */
        private int checkTimer = 0;       // ticks since the last crawl-need check

        public boolean isCrawling() { return crawling; }
        public void setCrawling(boolean v) { this.crawling = v; }

        public int getCrawlCooldown() { return crawlCooldown; }
        public void setCrawlCooldown(int v) { this.crawlCooldown = v; }

        public int getCheckTimer() { return checkTimer; }
        public void tickCheckTimer() { checkTimer++; }
        public void resetCheckTimer() { checkTimer = 0; }

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            // Only the flag is written; the cooldown and the check timer always start from 0 after
            // a load.
            tag.putBoolean("crawling", crawling);
            return tag;
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
            // A missing key reads as false, so older or empty tags load as not crawling.
            this.crawling = tag.getBoolean("crawling");
        }
    }
}
