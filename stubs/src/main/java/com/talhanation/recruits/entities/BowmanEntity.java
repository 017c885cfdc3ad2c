// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.entities;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class BowmanEntity extends AbstractRecruitEntity {
    public static final EntityType<BowmanEntity> TYPE =
            EntityType.register("recruits:bowman", MobCategory.CREATURE, l -> new BowmanEntity(BowmanEntity.TYPE, l));

    public BowmanEntity(EntityType<?> type, Level level) { super(type, level); }
}
