/*
 * Handles a player's request to a village leader of their own faction to rebel against it, and
 * turns an accepted request into defection and an assault once that player founds a new faction.
 * requestRebellion runs a chain of gates: the config switch, membership, a nearby village group
 * with a leader, not the capital, no active rebellion, reservation or cooldown, enough owned
 * recruits, and a score at or above the threshold. On success it stores a per-player Pending entry
 * and reserves the parent faction. onFactionCreated consumes that entry and calls startRebellion,
 * which re-checks the village, makes the factions enemies and sends a share of the garrison
 * against the old home. tick drops expired entries and reservations; the three static HashMaps are
 * shared by all of these paths.
 */
package com.example.villagerecruits.rebellion;

import com.example.villagerecruits.announce.VillageAnnouncer;
import com.example.villagerecruits.assessment.FactionAssessment;
import com.example.villagerecruits.assessment.FactionAssessmentManager;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.diplomacy.AssaultManager;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.AttackGroupManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.util.VRSpawn;
import com.talhanation.recruits.FactionEvent;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Player-started rebellion.
 *
 * <p>A player asks a town leader of their own village faction to start a rebellion. If the
 * discontent-and-opportunity score ({@link RebellionScore}) is high enough, the leader accepts and
 * sends the player to found their own faction. When the player creates that faction, it becomes the
 * attacker of a rebellion against their old home village: members defect under the new banner and
 * storm their former home.
 *
 * <p>This class only <em>starts</em> a rebellion.
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public final class PlayerRebellionManager {
    private PlayerRebellionManager() {}

    /**
     * Radius around the player used by requestRebellion to find the parent's village group;
     * startRebellion instead searches a fixed 64 around the stored village center.
     */
    private static final double SEARCH_RADIUS = 96.0;
    /** Radius used to count the player's own recruits near them when gating the ask. */
    private static final double OWNED_SCAN_RADIUS = 128.0;
    /** How long the parent stays reserved after a rebellion has launched. */
    private static final long BATTLE_WINDOW = 6000L;

    /**
     * Snapshot taken when the leader accepts. startRebellion uses score to scale the defector
     * count, and villageCenter for the capital re-check, the group lookup, the staging spot and
     * the attack target.
     */
    private static final class Pending {
        final String parentId;
        final BlockPos villageCenter;
        final double score;
        final long expiryTick;
        Pending(String parentId, BlockPos villageCenter, double score, long expiryTick) {
            this.parentId = parentId;
            this.villageCenter = villageCenter;
            this.score = score;
            this.expiryTick = expiryTick;
        }
    }

    /** playerUUID -> pending ask awaiting faction creation. */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    /** parentFactionId -> reservation expiry tick. */
    private static final Map<String, Long> RESERVED = new HashMap<>();
    /** parentFactionId -> tick before which a new rebellion may not open. */
    private static final Map<String, Long> PARENT_COOLDOWN = new HashMap<>();

    // ---------------- The ask ----------------

    public static void requestRebellion(ServerPlayer player) {
        if (player == null) return;
        if (!VRConfig.COMMON.LEADER_REBEL_ENABLED.get()) {
            reply(player, "I'll hear no talk of rebellion."); return;
        }
        ServerLevel level = player.m_284548_();
        VillageFaction parent = VillageFactionManager.getFactionForPlayer(player);
        // Only factions whose id starts with "village_" but not "village_rebel_" can be rebelled
        // against, so a player already in a rebel faction is refused here.
        if (parent == null || parent.id == null || !parent.id.startsWith("village_")
                || parent.id.startsWith("village_rebel_")) {
            reply(player, "You are not one of ours."); return;
        }

        // Find the village group of the player's faction near the player.
        VillageNPCGroupManager.NPCGroup group = VillageNPCGroupManager.findVillageGroupNear(level,
                parent.id, player.m_20183_(), SEARCH_RADIUS);
        if (group == null) {
            reply(player, "Stand in one of our villages if you mean to raise its men."); return;
        }
        // A leader is appointed only when missing; the next check refuses if ensureLeader still
        // left none.
        if (group.leader == null) VillageNPCGroupManager.ensureLeader(level, group);
        if (group.leader == null) { reply(player, "There is no one here fit to lead an uprising."); return; }

        // Falls back to the player's own position when the group has no patrol center; this value
        // is stored in Pending and reused at launch.
        BlockPos center = group.patrolCenter != null ? group.patrolCenter : player.m_20183_();
        if (isCapital(parent, center)) {
            reply(player, "This is the heart of our faction. I'll not raise a rebellion in the capital."); return;
        }

        long now = level.m_46467_();
        // The RESERVED check also blocks other players while someone's ask is open, because
        // acceptance reserves the parent until the ask expires.
        if (VillageRebellionManager.hasRebellionFor(parent.id) || RESERVED.containsKey(parent.id)) {
            reply(player, "Our people are already in revolt. One uprising at a time."); return;
        }
        Long cd = PARENT_COOLDOWN.get(parent.id);
        if (cd != null && now < cd) {
            reply(player, "The moment has passed. The men need time before they'll rise again."); return;
        }
        if (PENDING.containsKey(player.m_20148_())) {
            reply(player, "Go — raise your banner and found your faction. The men await.");
            return;
        }

        // The player must bring enough recruits of their own.
        int owned = countOwnedRecruits(level, player, OWNED_SCAN_RADIUS);
        int minOwned = VRConfig.COMMON.PLAYER_REBEL_MIN_RECRUITS.get();
        if (owned < minOwned) {
            reply(player, "You bring too few soldiers of your own. Come back when you command at least "
                    + minOwned + ".");
            return;
        }

        // Score the rebellion against the configured threshold.
        FactionAssessment assessment = FactionAssessmentManager.get(parent.id);
        // With no cached assessment, one recompute is forced; if it is still null, RebellionScore
        // scores war and frontier as zero, so only poverty can carry the total.
        if (assessment == null) {
            FactionAssessmentManager.forceRecompute(level);
            assessment = FactionAssessmentManager.get(parent.id);
        }
        RebellionScore.Result score = RebellionScore.compute(level, parent, center, group, assessment);
        double threshold = VRConfig.COMMON.PLAYER_REBEL_THRESHOLD.get();
        // Example: threshold 0.5 and total 0.42 gives a refusal naming the dominant grievance from
        // reason().
        if (score.total < threshold) {
            reply(player, "The men are content enough here. I'll not risk their necks for "
                    + score.reason() + ".");
            return;
        }

        // The same expiry goes into Pending and RESERVED, so tick lets both lapse together.
        long expiry = now + VRConfig.COMMON.PLAYER_REBEL_ACCEPT_EXPIRY_TICKS.get();
        PENDING.put(player.m_20148_(), new Pending(parent.id, center, score.total, expiry));
        // The reservation is held both here and in VillageRebellionManager; releaseParent and tick
        // clear the two together.
        VillageRebellionManager.reserveExternalRebellion(parent.id);
        RESERVED.put(parent.id, expiry);

        reply(player, "Aye. The men are with you. Raise your banner and found your faction — then we rise!");
        // Any failure to open the screen falls back to a chat instruction; the accepted ask stays
        // pending either way.
        try {
            FactionEvents.openTeamEditScreen(player);
        } catch (Throwable t) {
            reply(player, "(Raise a banner and create your faction to begin.)");
        }
    }

    // ---------------- Faction created -> rebellion ----------------

    /**
     * When a player with a pending accepted ask creates a faction in time, launch the rebellion
     * against their old home; otherwise release the reservation on the parent.
     */
    @SubscribeEvent
    public static void onFactionCreated(FactionEvent.Created event) {
        ServerPlayer creator = event.getCreator();
        if (creator == null) return;
        if (event.isCanceled()) return;

        // Faction creations by players without an accepted ask are ignored.
        if (!PENDING.containsKey(creator.m_20148_())) return;
        // Removed before any check, so each ask is consumed at most once, even when the launch
        // then fails.
        Pending p = PENDING.remove(creator.m_20148_());
        ServerLevel level = event.getLevel();
        String newId = event.getFaction() != null ? event.getFaction().getStringID() : null;
        long now = level.m_46467_();

        // A missing faction id or a late creation only releases the parent; no cooldown is set on
        // this path.
        if (newId == null || now > p.expiryTick) {
            releaseParent(p.parentId, now);
            reply(creator, "You took too long. The moment for rebellion has passed.");
            return;
        }

        startRebellion(level, creator, newId, p, now);
    }

    /**
     * Re-validates against current state, since time has passed since the ask. Every failure path
     * releases the parent and returns without starting a cooldown.
     */
    private static void startRebellion(ServerLevel level, ServerPlayer player, String newId,
            Pending p, long now) {
        VillageFaction parent = VillageFactionManager.getFaction(p.parentId);
        if (parent == null) {
            releaseParent(p.parentId, now);
            reply(player, "There is no longer anyone to rebel against.");
            return;
        }
        // parent.center is read fresh here, so the check can now fail even though it passed at ask
        // time.
        if (isCapital(parent, p.villageCenter)) {
            releaseParent(p.parentId, now);
            reply(player, "That village is now the heart of the faction — the rebellion cannot take root there.");
            return;
        }

        VillageNPCGroupManager.NPCGroup group = VillageNPCGroupManager.findVillageGroupNear(level,
                p.parentId, p.villageCenter, 64.0);
        if (group == null || group.members.isEmpty()) {
            releaseParent(p.parentId, now);
            reply(player, "The uprising fizzled — there was no one left to rally.");
            return;
        }
        if (group.leader == null) VillageNPCGroupManager.ensureLeader(level, group);

        // The pruned count serves both as the launch gate and as the garrison size in
        // computeExtra.
        int garrison = VillageNPCGroupManager.pruneAndCountMembers(level, group);
        if (garrison <= 0 || group.leader == null) {
            releaseParent(p.parentId, now);
            reply(player, "The uprising fizzled — there was no one left to rally.");
            return;
        }

        // Make the new faction and the parent mutual enemies.
        RecruitsDiplomacyManager diplo = FactionEvents.recruitsDiplomacyManager;
        // Enmity is set in both directions; when no diplomacy manager is available, this step is
        // skipped and the defection still proceeds.
        if (diplo != null) {
            diplo.setRelation(newId, p.parentId, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, level);
            diplo.setRelation(p.parentId, newId, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, level);
        }

        // Staging point outside the home, toward a random heading.
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        // Staging lies 45 out from the village center on the random heading; if no spot is found,
        // it falls back to 24 along x.
        BlockPos staging = VRSpawn.deploySpotAround(level, p.villageCenter, 45.0, angle);
        if (staging == null) staging = p.villageCenter.m_7918_(24, 0, 0);

        // Extra defectors beyond the leader, scaled by the score and the configured max fraction.
        UUID leaderId = group.leader;
        double maxFrac = VRConfig.COMMON.PLAYER_REBEL_MAX_DEFECTOR_FRACTION.get();
        // Example: score 0.8, max fraction 0.5, garrison 11 gives round(0.4 × 10) = 4 extra
        // defectors besides the leader.
        int extra = computeExtra(p.score * maxFrac, garrison);
        List<UUID> extras = pickDefectors(group, leaderId, extra);

        VillageNPCGroupManager.defectMembers(level, p.parentId, newId, group, leaderId, extras, staging);

        // Assign the combined force as the new faction's attack group -> lead attacker storms the home.
        List<UUID> allDefectors = new ArrayList<>();
        // The leader comes first, followed by the extras, all sent as the new faction's attackers
        // toward the old village center.
        if (leaderId != null) allDefectors.add(leaderId);
        allDefectors.addAll(extras);
        AttackGroupManager.deployAsAttackers(level, newId, allDefectors, p.villageCenter);

        // Record and announce the attack.
        AssaultManager.recordAttack(newId, p.parentId, now);
        // Announcement errors are swallowed so the reservation and cooldown below are still
        // recorded.
        try { VillageAnnouncer.announceAttack(level, newId, p.parentId, p.villageCenter); }
        catch (Throwable ignored) {}

        // Keep the parent reserved for the battle window and start its cooldown.
        RESERVED.put(p.parentId, now + BATTLE_WINDOW);
        // The reservation now lasts BATTLE_WINDOW ticks from launch and is cleared by tick. The
        // cooldown runs independently from launch, so, depending on config, it can end before or
        // after the reservation.
        PARENT_COOLDOWN.put(p.parentId, now + VRConfig.COMMON.PLAYER_REBEL_COOLDOWN_TICKS.get());

        reply(player, "The revolt has begun! Lead your people and take the village!");
    }

    // ---------------- Tick maintenance ----------------

    public static void tick(ServerLevel level) {
        long now = level.m_46467_();
        // Expired asks are removed through the iterator; releaseParent only touches RESERVED, a
        // different map, so this loop is not disturbed.
        Iterator<Map.Entry<UUID, Pending>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Pending p = it.next().getValue();
            if (now > p.expiryTick) {
                it.remove();
                releaseParent(p.parentId, now);
            }
        }
        // Clears any remaining reservation past its expiry, including post-launch battle windows,
        // releasing the VillageRebellionManager side as well.
        var rit = RESERVED.entrySet().iterator();
        while (rit.hasNext()) {
            var e = rit.next();
            if (now > e.getValue()) {
                VillageRebellionManager.releaseExternalRebellion(e.getKey());
                rit.remove();
            }
        }
    }

    /**
     * Clears both reservation records but leaves PARENT_COOLDOWN untouched.
     */
    private static void releaseParent(String parentId, long now) {
        RESERVED.remove(parentId);
        VillageRebellionManager.releaseExternalRebellion(parentId);
    }

    // ---------------- Helpers ----------------

    private static boolean isCapital(VillageFaction parent, BlockPos center) {
        // Missing data counts as not the capital, so the ask is allowed to continue.
        if (parent == null || parent.center == null || center == null) return false;
        double dx = parent.center.m_123341_() - center.m_123341_();
        double dz = parent.center.m_123343_() - center.m_123343_();
        // Horizontal distance only, within 16 blocks (256 = 16²). Example: dx 10, dz 12 gives 244,
        // which counts as the capital.
        return dx * dx + dz * dz <= 256.0;
    }

    private static int computeExtra(double fraction, int garrison) {
        // garrison - 1 leaves out the leader; the result is clamped to [0, garrison - 1], so a
        // garrison of 1 yields 0.
        int extra = (int) Math.round(fraction * (garrison - 1));
        if (extra < 0) extra = 0;
        if (extra > garrison - 1) extra = garrison - 1;
        return extra;
    }

    private static List<UUID> pickDefectors(VillageNPCGroupManager.NPCGroup group, UUID leaderId, int extra) {
        List<UUID> out = new ArrayList<>();
        if (extra <= 0) return out;
        // Takes the first `extra` non-leader members in group.members iteration order; it may
        // return fewer if the group is smaller.
        for (UUID id : group.members) {
            if (id.equals(leaderId)) continue;
            out.add(id);
            if (out.size() >= extra) break;
        }
        return out;
    }

    /**
     * Counts recruit entities in the box built from the player's bounding box and the radius,
     * keeping those that pass the entity check and whose owner UUID equals the player's.
     */
    private static int countOwnedRecruits(ServerLevel level, ServerPlayer player, double radius) {
        UUID pid = player.m_20148_();
        AABB box = player.m_20191_().m_82400_(radius);
        List<AbstractRecruitEntity> list = level.m_6443_(AbstractRecruitEntity.class, box,
                r -> r.m_6084_() && pid.equals(r.getOwnerUUID()));
        return list.size();
    }

    /**
     * Sends a gold "[Leader] " prefix followed by the message in yellow; every player-facing
     * answer in this class goes through here.
     */
    private static void reply(ServerPlayer player, String text) {
        player.m_213846_(Component.m_237113_("[Leader] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.YELLOW)));
    }
}
