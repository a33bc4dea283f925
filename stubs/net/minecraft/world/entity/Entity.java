// Stand-in for Minecraft's Entity: id, level, position, pose and box, and attachments saved with the entity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Entity {
    private static final String ATTACHMENTS = "neoforge:attachments";
    private static int nextId;

    private final EntityType type;
    private final Level level;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private int id = nextId++;
    private Vec3 position = new Vec3(0, 0, 0);
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.dimensions();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public EntityType getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
        refreshDimensions();
    }

    public void refreshDimensions() {
        EntityEvent.Size event = new EntityEvent.Size(this, pose, type.dimensions());
        NeoForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.defaultValueSupplier().get());
    }

    /**
     * Writes only attachments and passes null as the lookup provider; Minecraft also saves
     * position, rotation, motion and other entity fields, and passes the level's registries.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        CompoundTag saved = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (value instanceof INBTSerializable<?> serializable) {
                saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(),
                        (CompoundTag) serializable.serializeNBT(null));
            }
        });
        tag.put(ATTACHMENTS, saved);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag) {
        // Restores only attachments; Minecraft's load also reads back position and the rest of the
        // saved fields.
        CompoundTag saved = tag.getCompound(ATTACHMENTS);
        for (String key : saved.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && getData(type) instanceof INBTSerializable serializable) {
                serializable.deserializeNBT(null, saved.getCompound(key));
            }
        }
    }
}
