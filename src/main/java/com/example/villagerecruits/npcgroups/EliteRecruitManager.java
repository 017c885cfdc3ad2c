/*
 * Marks about one new recruit in ten as elite by setting a persistent tag and putting an item in
 * its main hand. isElite reads that tag back.
 */
package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Recruit ELITE: 10% dei nuovi recruit, con spada di ferro; mai leader, nessun drop. */
public final class EliteRecruitManager {
    public static void maybeMakeElite(ServerLevel level, AbstractRecruitEntity recruit) {
        // The float is drawn from [0, 1), so only draws below 0.10 go on.
        if (level.f_46441_.m_188501_() >= 0.10f) return;
        recruit.getPersistentData().m_128379_("VR_Elite", true);
        recruit.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
    }

    public static boolean isElite(AbstractRecruitEntity recruit) {
        // A recruit without the tag reads as false.
        return recruit.getPersistentData().m_128471_("VR_Elite");
    }
}
