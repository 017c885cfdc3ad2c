// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.entities;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class RecruitEntity extends AbstractRecruitEntity {
    public static final EntityType<RecruitEntity> TYPE =
            EntityType.register("recruits:recruit", MobCategory.CREATURE, l -> new RecruitEntity(RecruitEntity.TYPE, l));

    public RecruitEntity(EntityType<?> type, Level level) { super(type, level); }
}
