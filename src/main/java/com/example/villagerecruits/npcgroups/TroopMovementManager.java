package com.example.villagerecruits.npcgroups;

import com.example.villagerecruits.util.VRSpawn;
import com.example.villagerecruits.util.VRTeleport;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Sposta un recruit da un centro del villaggio a un altro (gruppo + posizione). */
public final class TroopMovementManager {
    private TroopMovementManager() {}

    public static boolean relocateRecruit(ServerLevel level, String factionId, AbstractRecruitEntity recruit, BlockPos dest) {
        if (recruit == null || !recruit.m_6084_() || dest == null) return false;
        UUID id = recruit.m_20148_();
        VillageNPCGroupManager.NPCGroup old = VillageNPCGroupManager.findGroupByMemberPublic(level, factionId, id);
        boolean wasLeader = old != null && id.equals(old.leader);
        if (old != null) VillageNPCGroupManager.removeMember(level, factionId, old.patrolCenter, id);

        VillageNPCGroupManager.addMember(level, factionId, dest, id);
        VillageNPCGroupManager.NPCGroup g = VillageNPCGroupManager.getOrCreate(level, factionId, dest);
        // Promoted here, outside the spawn path: it needs the leader goals.
        if (!wasLeader && g != null && id.equals(g.leader)) VillageNPCGroupManager.addLeaderGoals(recruit, factionId);

        BlockPos p = VRSpawn.deploySpotAround(level, dest, 4, level.f_46441_.m_188500_() * Math.PI * 2);
        VRTeleport.hardTeleport(level, recruit, p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        return true;
    }
}
