/*
 * Moves recruits into attack groups. createAttackGroup first makes the two factions mutual
 * enemies, then takes loaded members out of the attacker's nearest village group and places them
 * in an attack group keyed to the defender's centre. The recruits are teleported evenly around
 * that centre, and the home group gets a new leader if its leader was taken. deployAsAttackers
 * tags and enlists a given list without moving anyone, and re-adds goals for the named faction.
 */
package com.example.villagerecruits.npcgroups;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.util.VRTeleport;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Gruppi d'attacco: recruit tolti dal gruppo del villaggio e schierati su un centro nemico. */
public final class AttackGroupManager {
    public static void createAttackGroup(ServerLevel level, VillageFaction attacker, BlockPos attackerCenter,
                                         VillageFaction defender, BlockPos defenderCenter,
                                         boolean reinforce, int commandedAmount) {
        RecruitsDiplomacyManager diplo = FactionEvents.recruitsDiplomacyManager;
        // Reinforcements and same-faction moves leave diplomacy untouched; otherwise ENEMY is set
        // in both directions.
        if (!reinforce && !attacker.id.equals(defender.id)) {
            diplo.setRelation(attacker.id, defender.id, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, level);
            diplo.setRelation(defender.id, attacker.id, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, level);
        }

        // Only a non-attack group of the attacker within 32 blocks of attackerCenter can supply
        // troops. When none is found the method stops, but the relations set above stay in place.
        VillageNPCGroupManager.NPCGroup home = VillageNPCGroupManager.findVillageGroupNear(level, attacker.id, attackerCenter, 32.0);
        if (home == null) return;
        // Loaded members, non-leaders first: the leader leaves only when everybody else does.
        List<AbstractRecruitEntity> picks = home.members.stream().map(id -> VillageNPCGroupManager.recruit(level, id))
                .filter(Objects::nonNull).sorted(Comparator.comparing(r -> r.m_20148_().equals(home.leader))).toList();
        // Unloaded or dead members are not counted, so a home group with nobody loaded sends no
        // one.
        if (picks.isEmpty()) return;
        // A positive commandedAmount is capped at what is loaded. Otherwise half the loaded
        // members go, with a minimum of one: 7 loaded and 0 commanded sends 3, and 7 loaded with
        // 10 commanded sends 7.
        int n = Math.min(picks.size(), commandedAmount > 0 ? commandedAmount : Math.max(1, picks.size() / 2));

        // The group id comes from the attacker and the defender's centre, so repeated attacks on
        // the same centre fill one shared group.
        VillageNPCGroupManager.NPCGroup attack = VillageNPCGroupManager.group(level, attacker.id, defenderCenter, true);
        for (int i = 0; i < n; i++) {
            AbstractRecruitEntity r = picks.get(i);
            home.members.remove(r.m_20148_());
            enlist(attack, r.m_20148_(), r);
            // Each recruit gets the angle 2πi/n, which spreads the n of them evenly on a ring of
            // radius 8.
            VRTeleport.deployAround(level, r, defenderCenter, 8, Math.PI * 2 * i / n);
        }
        // The taken leader is no longer a member, so ensureLeader replaces it. A home group that
        // had no leader is left without one.
        if (home.leader != null) VillageNPCGroupManager.ensureLeader(level, home);
        VillageNPCGroupManager.dirty(level);
    }

    /** Same tagging and attack group for those recruits, without teleport (e.g. rebels). */
    public static void deployAsAttackers(ServerLevel level, String factionId, List<UUID> uuids, BlockPos target) {
        // Nothing is created or flagged for an empty list.
        if (uuids.isEmpty()) return;
        VillageNPCGroupManager.NPCGroup attack = VillageNPCGroupManager.group(level, factionId, target, true);
        for (UUID id : uuids) {
            AbstractRecruitEntity r = VillageNPCGroupManager.recruit(level, id);
            // UUIDs of unloaded recruits are still added to the group but get no tags and no
            // goals.
            enlist(attack, id, r);
            // Goals for the new faction (the old ones point at the old one).
            if (r != null) VillageNPCGroupManager.ensureGoals(level, r, factionId);
        }
        VillageNPCGroupManager.dirty(level);
    }

    private static void enlist(VillageNPCGroupManager.NPCGroup attack, UUID id, AbstractRecruitEntity r) {
        if (r != null) {
            r.getPersistentData().m_128379_("VR_Attacker", true);
            r.getPersistentData().m_128379_("VR_InAttack", true);
        }
        attack.members.add(id);
        // The first recruit enlisted into a leaderless attack group becomes its leader.
        if (attack.leader == null) attack.leader = id;
    }
}
