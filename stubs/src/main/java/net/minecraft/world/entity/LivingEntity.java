// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity;

import java.util.*;
import com.talhanation.recruits.entities.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraftforge.common.*;
import net.minecraftforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    protected float health = 20;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    /**
     * Max health is a fixed 20 in this stub, while Minecraft reads it from the max-health
     * attribute.
     */
    public float m_21233_() { return 20; }
    public boolean m_21224_() { return health <= 0; }
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    public int m_21230_() {
        int armor = 0;
        for (EquipmentSlot s : EquipmentSlot.values()) if (s.ordinal() > 1 && !m_6844_(s).m_41619_()) armor += m_6844_(s).m_41720_().armor();
        return armor;
    }

    public ItemStack m_6844_(EquipmentSlot s) { return equipment.getOrDefault(s, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot s, ItemStack stack) { equipment.put(s, stack); }
    public void m_6074_() { hurt(Float.MAX_VALUE); }

    public boolean hurt(float amount) {
        if (!m_6084_()) return false;
        m_21153_(health - amount);
        if (health <= 0) die();
        return true;
    }

    protected void die() {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) { health = 1; return; }
        List<ItemEntity> drops = new ArrayList<>();
        equipment.values().forEach(s -> drop(drops, s));
        equipment.clear();
        if (this instanceof AbstractRecruitEntity r) {
            SimpleContainer inv = r.getInventory();
            for (int i = 0; i < inv.m_6643_(); i++) drop(drops, inv.m_8020_(i));
            inv.m_6211_();
        }
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, drops))) drops.forEach(level::m_7967_);
        // A dying player here is healed and moved to 0.5, 64, 0.5 at once, while Minecraft leaves
        // it dead until respawn.
        if (this instanceof Player) { health = m_21233_(); m_6034_(0.5, 64, 0.5); }
        else m_142687_(RemovalReason.KILLED);
    }

    void drop(List<ItemEntity> drops, ItemStack s) {
        if (!s.m_41619_()) drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), s));
    }
}
