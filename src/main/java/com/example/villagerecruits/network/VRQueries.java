/*
 * Counts the living recruits on a given team near a centre, using a 64-block circle in the
 * horizontal plane and no real vertical limit.
 */
package com.example.villagerecruits.network;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

public final class VRQueries {
    private static final double RADIUS = 64.0;

    /** Recruit vivi entro 64 blocchi (in orizzontale) dal centro il cui team è factionId. */
    public static int countRecruitsAtCenter(ServerLevel level, String factionId, BlockPos center) {
        double cx = center.m_123341_() + 0.5, cz = center.m_123343_() + 0.5;
        // The box reaches 4096 blocks up and down, so height plays no part in the count.
        AABB box = new AABB(cx - RADIUS, center.m_123342_() - 4096, cz - RADIUS,
                cx + RADIUS, center.m_123342_() + 4096, cz + RADIUS);
        return level.m_6443_(AbstractRecruitEntity.class, box, r -> {
            double dx = r.m_20185_() - cx, dz = r.m_20189_() - cz;
            // The circle test uses a squared radius of 4096. A recruit with no team never counts.
            return r.m_6084_() && dx * dx + dz * dz <= RADIUS * RADIUS
                    && r.m_5647_() != null && r.m_5647_().m_5758_().equals(factionId);
        }).size();
    }
}
