// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.level.*;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();
    final PathNavigation navigation = new PathNavigation(this);
    LivingEntity target;

    protected Mob(EntityType<?> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity t) { target = t; }
    public PathNavigation m_21573_() { return navigation; }
    /**
     * Melee deals a flat 5 here, while Minecraft uses the attack-damage attribute.
     */
    public boolean m_7327_(Entity e) { return e instanceof LivingEntity l && l.hurt(5); }

    public void tick() { f_21346_.tick(); f_21345_.tick(); navigation.tick(); }
}
