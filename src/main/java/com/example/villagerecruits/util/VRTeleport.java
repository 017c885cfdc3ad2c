package com.example.villagerecruits.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Teletrasporto immediato: un Mob abbandona anche il percorso che stava seguendo. */
public final class VRTeleport {
    private VRTeleport() {}

    public static void hardTeleport(ServerLevel level, Entity entity, double x, double y, double z) {
        if (entity == null) return;
        entity.m_6021_(x, y, z);
        if (entity instanceof Mob mob) mob.m_21573_().m_26573_();
    }
}
