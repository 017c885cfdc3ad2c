/*
 * Starts and tracks village rebellions. forceRebellion picks the nearest ordinary village within
 * range and turns its garrison leader, plus a share of its members, into a new faction that is an
 * enemy of the village and attacks it; the rebels are then recorded in ACTIVE. tick must run
 * regularly to drop rebellions whose rebels are all gone. hasRebellionFor checks both ACTIVE and
 * the reservations in EXTERNAL, so forceRebellion refuses a village held by either. All of this
 * state lives only in these static maps.
 */
package com.example.villagerecruits.rebellion;

import com.example.villagerecruits.diplomacy.AssaultManager;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.AttackGroupManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.util.VRSpawn;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Ribellioni: parte della guarnigione (leader in testa) diserta in "village_rebel_..." e attacca casa. */
public final class VillageRebellionManager {
    private static final double SEARCH_RADIUS = 96.0;

    /** parentId -> ribelli ancora da sconfiggere. */
    private static final Map<String, Set<UUID>> ACTIVE = new HashMap<>();
    /** Madri riservate da una rivolta del giocatore. */
    private static final Set<String> EXTERNAL = new HashSet<>();

    /** Rivolta nel villaggio piu' vicino; il testo inizia con "Ribellione" solo se riesce. */
    public static String forceRebellion(ServerLevel level, BlockPos pos, double fraction) {
        VillageFaction parent = null;
        BlockPos center = null;
        // Starting at 96*96 = 9216 means a village counts only if its nearest center lies within
        // 96 on the dx/dz axes. Because the test is <=, a later faction wins a tie.
        double best = SEARCH_RADIUS * SEARCH_RADIUS;
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            // Rebel factions also start with village_, so they are skipped explicitly, and a rebel
            // camp can never be chosen as a parent.
            if (!f.id.startsWith("village_") || f.id.startsWith("village_rebel_")) continue;
            BlockPos c = VillageFactionManager.getNearestCenterOfFaction(level, f, pos);
            if (c == null) continue;
            double dx = c.m_123341_() - pos.m_123341_(), dz = c.m_123343_() - pos.m_123343_();
            if (dx * dx + dz * dz <= best) { best = dx * dx + dz * dz; parent = f; center = c; }
        }
        if (parent == null) return "Nessun villaggio nelle vicinanze.";
        if (hasRebellionFor(parent.id)) return "Il villaggio e' gia' in rivolta.";

        VillageNPCGroupManager.NPCGroup group = VillageNPCGroupManager.findVillageGroupNear(level, parent.id, center, 64.0);
        if (group == null) return "Nessuna guarnigione da sollevare.";
        VillageNPCGroupManager.ensureLeader(level, group);
        int garrison = VillageNPCGroupManager.pruneAndCountMembers(level, group);
        if (garrison <= 0) return "Nessuna guarnigione da sollevare.";
        UUID leaderId = group.leader;
        if (leaderId == null) return "Nessuno in grado di guidare la rivolta.";

        // Ribelli: il leader e, come extra, i primi membri non leader.
        int extra = Math.max(0, Math.min(garrison - 1, (int) Math.round(fraction * (garrison - 1))));
        List<UUID> rebels = new ArrayList<>(List.of(leaderId));
        for (UUID id : group.members) {
            // The leader already fills index 0, so the loop stops once the list holds extra+1
            // UUIDs; with extra 2 it adds two members and breaks at size 3. The leader is skipped
            // if it also appears among the members.
            if (rebels.size() > extra) break;
            if (!id.equals(leaderId)) rebels.add(id);
        }

        long now = level.m_46467_();
        // substring(8) strips the 8-character village_ prefix, so village_0_64_0 with now at 1200
        // becomes village_rebel_0_64_0_1200. The time suffix keeps repeated rebellions of one
        // village apart.
        String newId = "village_rebel_" + parent.id.substring(8) + "_" + now;
        // The staging point is at radius 45 from the center, in a random direction.
        BlockPos staging = VRSpawn.deploySpotAround(level, center, 45.0, level.f_46441_.m_188500_() * Math.PI * 2.0);
        VillageFactionManager.ensureFactionExists(level, newId, staging);
        RecruitsDiplomacyManager diplo = FactionEvents.recruitsDiplomacyManager;
        // Enmity is set in both directions so that each side treats the other as an enemy.
        diplo.setRelation(newId, parent.id, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, level);
        diplo.setRelation(parent.id, newId, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, level);

        // The leader is passed on its own, and subList(1, ...) leaves it out of the follower list.
        VillageNPCGroupManager.defectMembers(level, parent.id, newId, group, leaderId,
                rebels.subList(1, rebels.size()), staging);
        AttackGroupManager.deployAsAttackers(level, newId, rebels, center);
        AssaultManager.recordAttack(newId, parent.id, now);
        // This is registered last; from here on hasRebellionFor(parent.id) is true until tick
        // clears the entry.
        ACTIVE.put(parent.id, new HashSet<>(rebels));
        return "Ribellione scoppiata a " + parent.id + ": " + rebels.size() + " ribelli in " + newId;
    }

    public static boolean hasRebellionFor(String parentId) {
        return ACTIVE.containsKey(parentId) || EXTERNAL.contains(parentId);
    }

    /**
     * Lets a player-driven rebellion block forceRebellion for this village until
     * releaseExternalRebellion is called. Because this is a Set, repeated reservations collapse
     * into one and a single release frees the village.
     */
    public static void reserveExternalRebellion(String parentId) {
        EXTERNAL.add(parentId);
    }

    public static void releaseExternalRebellion(String parentId) {
        EXTERNAL.remove(parentId);
    }

    /** Una rivolta finisce quando nessun ribelle e' piu' un'entita' caricata e viva. */
    public static void tick(ServerLevel level) {
        // An entry is removed when none of its UUIDs resolves to an entity in this level that is
        // also alive. Rebels that are merely not loaded count as gone, which also ends the
        // rebellion.
        ACTIVE.values().removeIf(rebels -> rebels.stream()
                .noneMatch(id -> level.m_8791_(id) != null && level.m_8791_(id).m_6084_()));
    }
}
