// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/** Cancelable. The damage source is not modelled here (always null). */
public class LivingDeathEvent extends Event {
    private final LivingEntity entity;
    private final Object source;

    public LivingDeathEvent(LivingEntity entity, Object source) { this.entity = entity; this.source = source; }

    public LivingEntity getEntity() { return entity; }
    public Object getSource() { return source; }
}
