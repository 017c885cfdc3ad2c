package com.example.villagerecruits.network;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Team;

public final class VRQueries {
    private static final double RADIUS = 64.0;

    private VRQueries() {}

    /** Recruit vivi entro 64 blocchi (in orizzontale) dal centro il cui team è factionId. */
    public static int countRecruitsAtCenter(ServerLevel level, String factionId, BlockPos center) {
        double cx = center.m_123341_() + 0.5, cz = center.m_123343_() + 0.5;
        AABB box = new AABB(cx - RADIUS, center.m_123342_() - 4096, cz - RADIUS,
                cx + RADIUS, center.m_123342_() + 4096, cz + RADIUS);
        return level.m_6443_(AbstractRecruitEntity.class, box, r -> {
            if (!r.m_6084_()) return false;
            double dx = r.m_20185_() - cx, dz = r.m_20189_() - cz;
            if (dx * dx + dz * dz > RADIUS * RADIUS) return false;
            Team t = level.m_6188_().m_83500_(r.m_6302_());
            return t != null && t.m_5758_().equals(factionId);
        }).size();
    }
}
