// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.scores.*;
import net.minecraftforge.common.*;
import net.minecraftforge.event.entity.*;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER }

    final EntityType<?> type;
    final CompoundTag persistentData = new CompoundTag();
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    protected float yRot, xRot;
    double x, y, z;
    RemovalReason removed;

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public UUID m_20148_() { return uuid; }
    public String m_6302_() { return uuid.toString(); }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    /**
     * Every entity gets the same 0.6 by 1.8 box here, where Minecraft sizes it by entity type.
     */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public Component m_7755_() {
        // The name is the type id's path with its first letter upper-cased, unlike Minecraft's
        // translated or custom name.
        String p = type.id().substring(type.id().indexOf(':') + 1);
        return Component.m_237113_(Character.toUpperCase(p.charAt(0)) + p.substring(1));
    }

    public PlayerTeam m_5647_() { return level.m_6188_().m_83500_(m_6302_()); }
    public boolean m_6084_() { return removed == null; }
    public RemovalReason m_146911_() { return removed; }

    public void m_142687_(RemovalReason reason) {
        if (removed != null) return;
        removed = reason;
        if (level.entities.remove(uuid) != null) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this, level));
    }

    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public CompoundTag getPersistentData() { return persistentData; }

    public void tick() { }
}
