/*
 * A static registry maps faction ids to VillageFaction objects and keeps them in creation order.
 * It also resolves which faction owns a recruit block, and which centre or recruit block is
 * nearest to a position. Each method that changes a faction ends by flagging the level's
 * VillageFactionSaveData, so the change is written out with the save. Creation goes through
 * getOrCreate under FACTION_LOCK.
 */
package com.example.villagerecruits.faction;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.util.VRSpawn;
import com.talhanation.recruits.init.ModBlocks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

/** Registro delle fazioni di villaggio (salvate da VillageFactionSaveData). */
public final class VillageFactionManager {
    public static boolean DEBUG = false;
    public static final Object FACTION_LOCK = new Object();

    /**
     * Creation order matters: getFactionIdForRecruitBlock returns the first faction whose centres
     * match.
     */
    private static final Map<String, VillageFaction> FACTIONS = new LinkedHashMap<>();

    public static Collection<VillageFaction> getAllFactions() {
        return FACTIONS.values();
    }

    public static VillageFaction getFaction(String id) {
        return FACTIONS.get(id);
    }

    public static VillageFaction getOrCreate(String id) {
        synchronized (FACTION_LOCK) {
            // Two callers asking for the same new id get the same instance, because the map insert
            // happens under the lock.
            return FACTIONS.computeIfAbsent(id, VillageFaction::new);
        }
    }

    public static List<BlockPos> getAllCentersOfFaction(VillageFaction f) {
        List<BlockPos> list = new ArrayList<>();
        // The primary centre comes first; a null primary is left out, so a faction with no centres
        // gives an empty list.
        if (f.center != null) list.add(f.center);
        list.addAll(f.additionalCenters);
        return list;
    }

    public static BlockPos getNearestCenterOfFaction(ServerLevel level, VillageFaction f, BlockPos from) {
        // Compares squared distances and returns null when the faction has no centres.
        return getAllCentersOfFaction(f).stream().min(Comparator.comparingDouble(c -> c.m_123331_(from))).orElse(null);
    }

    /** Blocco reclutamento più vicino in un cubo di lato 2*radius+1. */
    public static BlockPos findNearestRecruitBlock(ServerLevel level, BlockPos from, int radius) {
        Block block = ModBlocks.RECRUIT_BLOCK.get();
        BlockPos best = null;
        int bestD = Integer.MAX_VALUE;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Squared offset. With a radius of 64 the cube has 129³ = 2,146,689 positions,
                    // but after a hit any offset that is not strictly closer is skipped without a
                    // block lookup.
                    int d = dx * dx + dy * dy + dz * dz;
                    // Ties keep the first block found, and scanning starts from the most negative
                    // dx, dy and dz.
                    if (d >= bestD) continue;
                    BlockPos p = from.m_7918_(dx, dy, dz);
                    if (level.m_8055_(p).m_60713_(block)) { bestD = d; best = p; }
                }
            }
        }
        return best;
    }

    public static String getFactionIdForRecruitBlock(ServerLevel level, BlockPos block) {
        // A claim owner takes precedence; otherwise the block must equal one of a faction's
        // centres exactly.
        String claimOwner = VillageClaimIntegration.getFactionIdAt(level, block);
        if (claimOwner != null) return claimOwner;
        return FACTIONS.values().stream().filter(f -> getAllCentersOfFaction(f).contains(block)).map(f -> f.id)
                .findFirst().orElse(null);
    }

    public static BlockPos computeVillageCenter(ServerLevel level, BlockPos spawnPos) {
        // Priority order: a recruit block within 64, then a ground spot near the spawn height,
        // then spawnPos itself.
        BlockPos block = findNearestRecruitBlock(level, spawnPos, 64);
        if (block != null) return block;
        BlockPos ground = VRSpawn.groundSpotNearHeight(level, spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
        return ground != null ? ground : spawnPos;
    }

    /** Fazione + team scoreboard con lo stesso nome. */
    public static void ensureFactionExists(ServerLevel level, String id, BlockPos center) {
        // Creates a scoreboard team named after the id if none exists yet.
        if (level.m_6188_().m_83489_(id) == null) level.m_6188_().m_83492_(id);
        VillageFaction f = getOrCreate(id);
        // An existing centre is kept, so calling this again with a different position does not
        // move the faction.
        if (f.center == null) f.center = center;
        dirty(level);
    }

    public static void addRecruit(String factionId, UUID uuid, ServerLevel level, BlockPos pos) {
        VillageFaction f = getOrCreate(factionId);
        f.addRecruit(uuid);
        // The first recorded position becomes the centre of a faction that has none.
        if (f.center == null) f.center = pos;
        dirty(level);
    }

    public static void removeRecruit(String factionId, UUID uuid, ServerLevel level) {
        VillageFaction f = getFaction(factionId);
        // An unknown faction is ignored and the save data is not flagged.
        if (f == null) return;
        f.recruits.remove(uuid);
        dirty(level);
    }

    public static void syncCentersFromClaims(ServerLevel level, VillageFaction f) {
        for (BlockPos c : VillageClaimIntegration.getCentersForFaction(level, f.id)) {
            // The first claim centre fills an empty primary slot. Later centres are added as
            // extras unless they equal the primary or are already listed.
            if (f.center == null) f.center = c;
            else if (!c.equals(f.center) && !f.additionalCenters.contains(c)) f.additionalCenters.add(c);
        }
        dirty(level);
    }

    public static VillageFaction getFactionForPlayer(ServerPlayer player) {
        // The player's team name is used as the faction id; a player with no team, or a team with
        // no faction, gives null.
        return player.m_5647_() == null ? null : getFaction(player.m_5647_().m_5758_());
    }

    private static void dirty(ServerLevel level) {
        VillageFactionSaveData.get(level).m_77762_();
    }
}
