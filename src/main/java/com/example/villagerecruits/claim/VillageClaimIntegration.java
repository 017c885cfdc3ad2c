/*
 * Connects this mod's village factions to the claims of the recruits mod, through the claim
 * manager held by ClaimEvents. It finds the owning faction or the claim center at a position, and
 * lists claim centers as block positions. It also creates 3x3-chunk claims around faction centers
 * whose chunk is not yet claimed. A claim center is stored as a chunk and is turned into a
 * BlockPos at world-surface height.
 */
package com.example.villagerecruits.claim;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;

/** Ponte verso i claim della mod recruits. */
public final class VillageClaimIntegration {
    /** Middle of the claim's center chunk, at surface height. */
    private static BlockPos centerOf(ServerLevel level, RecruitsClaim claim) {
        // Claims can lack a center. Callers then get null or skip the claim.
        ChunkPos cp = claim.getCenter();
        if (cp == null) return null;
        int x = cp.m_151390_(), z = cp.m_151393_();
        // Y is the WORLD_SURFACE heightmap height of that column.
        return new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z), z);
    }

    public static String getFactionIdAt(ServerLevel level, BlockPos pos) {
        // Claims are looked up by chunk, so any block of a claimed chunk maps to its claim. Null
        // means the chunk is unclaimed.
        RecruitsClaim c = ClaimEvents.recruitsClaimManager.getClaim(new ChunkPos(pos));
        return c == null ? null : c.getOwnerFactionStringID();
    }

    public static BlockPos getClaimCenterAt(ServerLevel level, BlockPos pos) {
        RecruitsClaim c = ClaimEvents.recruitsClaimManager.getClaim(new ChunkPos(pos));
        // Null both for an unclaimed chunk and for a claim without a center.
        return c == null ? null : centerOf(level, c);
    }

    /** Centri della fazione, più i centri dei claim posseduti che non ne contengono nessuno. */
    public static List<BlockPos> getCentersForFaction(ServerLevel level, String factionId) {
        List<BlockPos> out = VillageFactionManager.getAllCentersOfFaction(VillageFactionManager.getFaction(factionId));
        // Snapshot taken before claim centers are appended, so the overlap test below compares
        // only against the faction's own centers.
        List<BlockPos> own = List.copyOf(out);
        for (RecruitsClaim claim : ClaimEvents.recruitsClaimManager.getAllClaims()) {
            // Skips claims owned by other factions and claims that contain the chunk of any
            // faction center. Example: a faction with one center in chunk (2,3) owns two claims,
            // one covering (2,3) and one elsewhere. Only the second claim's center is added.
            if (!factionId.equals(claim.getOwnerFactionStringID())
                    || own.stream().anyMatch(c -> claim.containsChunk(new ChunkPos(c)))) continue;
            BlockPos c = centerOf(level, claim);
            if (c != null) out.add(c);
        }
        return out;
    }

    public static Map<BlockPos, String> getAllCentersWithFactions(ServerLevel level) {
        // Keeps claim order. If two claims' centers fall on the same block, the later claim's
        // owner replaces the earlier one.
        Map<BlockPos, String> out = new LinkedHashMap<>();
        for (RecruitsClaim claim : ClaimEvents.recruitsClaimManager.getAllClaims()) {
            BlockPos c = centerOf(level, claim);
            if (c != null) out.put(c, claim.getOwnerFactionStringID());
        }
        return out;
    }

    /** Claim dei 3x3 chunk liberi attorno a ogni centro non ancora in un claim. */
    public static void ensureVillageClaim(ServerLevel level, VillageFaction f) {
        RecruitsClaimManager m = ClaimEvents.recruitsClaimManager;
        for (BlockPos center : VillageFactionManager.getAllCentersOfFaction(f)) {
            ChunkPos cc = new ChunkPos(center);
            // A center whose chunk is already in any claim, of any faction, gets no new claim.
            if (m.getClaim(cc) != null) continue;
            // The faction id is passed for both constructor arguments.
            RecruitsClaim claim = new RecruitsClaim(f.id, f.id);
            claim.setCenter(cc);
            // dx and dz from -1 to 1 cover the 3x3 chunks around cc, cc itself included.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    ChunkPos cp = new ChunkPos(cc.f_45578_ + dx, cc.f_45579_ + dz);
                    // Chunks already claimed by anyone are left out, so the new claim can hold
                    // fewer than nine chunks.
                    if (m.getClaim(cp) == null) claim.addChunk(cp);
                }
            }
            m.addOrUpdateClaim(level, claim);
        }
    }
}
