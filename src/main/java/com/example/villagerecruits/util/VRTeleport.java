package com.example.villagerecruits.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Teletrasporto immediato: un Mob abbandona anche il percorso che stava seguendo. */
public final class VRTeleport {
    public static void hardTeleport(ServerLevel level, Entity entity, double x, double y, double z) {
        entity.m_6021_(x, y, z);
        if (entity instanceof Mob mob) mob.m_21573_().m_26573_();
    }

    /** hardTeleport onto a VRSpawn.deploySpotAround spot, returned. */
    public static BlockPos deployAround(ServerLevel level, Entity entity, BlockPos center, double radius, double angle) {
        BlockPos p = VRSpawn.deploySpotAround(level, center, radius, angle);
        hardTeleport(level, entity, p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        return p;
    }
}
