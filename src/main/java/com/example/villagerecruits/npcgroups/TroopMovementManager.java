/*
 * Moves a living recruit out of its current group in a faction and into the group at another
 * centre, then teleports it near that centre. It gives the recruit leader goals when the move
 * makes it leader of the new group.
 */
package com.example.villagerecruits.npcgroups;

import com.example.villagerecruits.util.VRTeleport;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Sposta un recruit da un centro del villaggio a un altro (gruppo + posizione). */
public final class TroopMovementManager {
    public static boolean relocateRecruit(ServerLevel level, String factionId, AbstractRecruitEntity recruit, BlockPos dest) {
        // Returns false without changes for a dead recruit or a null destination.
        if (!recruit.m_6084_() || dest == null) return false;
        UUID id = recruit.m_20148_();
        VillageNPCGroupManager.NPCGroup old = VillageNPCGroupManager.findGroupByMember(level, factionId, id);
        // Read before the removal, because leaving the old group can pass its leadership to
        // someone else.
        boolean wasLeader = old != null && id.equals(old.leader);
        if (old != null) VillageNPCGroupManager.removeMember(level, factionId, old.patrolCenter, id);

        // addMember may promote the recruit, but it adds no goals.
        VillageNPCGroupManager.addMember(level, factionId, dest, id);
        // Promoted here, outside the spawn path: it needs the leader goals.
        if (!wasLeader && id.equals(VillageNPCGroupManager.getOrCreate(level, factionId, dest).leader))
            VillageNPCGroupManager.addLeaderGoals(recruit, factionId);

        // Random angle on a ring of radius 4.
        VRTeleport.deployAround(level, recruit, dest, 4, level.f_46441_.m_188500_() * Math.PI * 2);
        return true;
    }
}
