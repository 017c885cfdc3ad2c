package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Un recruit promosso leader di villaggio: tag, elmo di ferro e vita piena. */
public final class LeaderEnhancementManager {
    public static void onLeaderPromoted(ServerLevel level, AbstractRecruitEntity recruit) {
        recruit.getPersistentData().m_128379_("VR_VillageLeader", true);
        recruit.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        recruit.m_21153_(recruit.m_21233_());
    }
}
