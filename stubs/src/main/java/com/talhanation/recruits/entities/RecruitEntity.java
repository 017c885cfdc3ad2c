// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class RecruitEntity extends AbstractRecruitEntity {
    // the factory reads TYPE when called, after it is set
    public static final EntityType<RecruitEntity> TYPE =
            EntityType.register("recruits:recruit", MobCategory.CREATURE, l -> new RecruitEntity(RecruitEntity.TYPE, l));

    public RecruitEntity(EntityType<?> type, Level level) { super(type, level); }
}
