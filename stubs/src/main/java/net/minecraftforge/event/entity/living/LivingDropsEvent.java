// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.event.entity.living;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraftforge.eventbus.api.*;

public class LivingDropsEvent extends Event {
    final LivingEntity entity;
    final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity entity, Collection<ItemEntity> drops) { this.entity = entity; this.drops = drops; }

    public LivingEntity getEntity() { return entity; }
    public Collection<ItemEntity> getDrops() { return drops; }
}
