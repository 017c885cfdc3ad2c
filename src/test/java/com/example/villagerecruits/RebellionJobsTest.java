/*
 * Tests village rebellions: a forced one through /village_force_rebel 0.5 and one asked for by a
 * player through /village_leader rebel, plus the faction assessment built from live recruits and
 * enemy relations. start writes a rebellion config with a threshold that differs per test; its
 * other values let a single owned recruit qualify, let an accepted request lapse after 100 ticks
 * and let every member defect. vil builds a village and returns its id, and own adds a
 * player-owned recruit far from any block.
 */
package com.example.villagerecruits;

import static com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus.ENEMY;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.assessment.*;
import com.example.villagerecruits.diplomacy.AssaultManager;
import com.example.villagerecruits.faction.*;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RebellionJobsTest {
    /**
     * The 0.5 stays within the 1.0 maximum that StartTest checks for this command.
     */
    static final String R = "/village_leader rebel", F = "/village_force_rebel 0.5";
    static final RecruitsDiplomacyManager DM = FactionEvents.recruitsDiplomacyManager;
    @TempDir Path dir;
    MinecraftServer s;
    ServerLevel l;

    void start(String t) throws Exception {
        s = Host.start(dir, "[rebellion]\nplayer_rebel_threshold = " + t + "\nplayer_rebel_min_recruits = 1\n"
                + "player_rebel_accept_expiry_ticks = 100\nplayer_rebel_max_defector_fraction = 1.0\n");
        l = s.m_129783_();
    }

    String run(String c) { return s.runCommand(c); }

    UUID summon(int x, int z) {
        String a = run("/summon recruits:recruit " + x + " 64 " + z);
        return UUID.fromString(a.substring(a.lastIndexOf(' ') + 1));
    }

    // recruit block at (x, 64, 8) with n recruits: the village's id
    String vil(int x, int n) {
        run("/setblock " + x + " 64 8 recruits:recruit_block");
        while (n-- > 0) summon(x + n, 10);
        return "village_" + x + "_64_8";
    }

    // a recruit far from any village, owned by the player
    void own(int x) {
        // At z 120 the recruit is 112 blocks from any block placed by vil.
        AbstractRecruitEntity e = (AbstractRecruitEntity) l.m_8791_(summon(x, 120));
        e.setOwnerUUID(s.player().m_20148_());
        e.setIsOwned(true);
    }

    String team(UUID u) { return l.m_8791_(u).m_5647_().m_5758_(); }

    VillageNPCGroupManager.NPCGroup group(String id) { return VillageNPCGroupManager.getAllGroups(l).get(id); }

    @Test
    void forcedRebellionSplitsVillageUntilRebelsAreGone() throws Exception {
        start("0.5");
        String v = vil(208, 3);
        // Before the /tp the player is near no village, so the command gives its no-village reply.
        assertTrue(run(F).contains("Nessun villaggio"));
        run("/tp 208 64 8");
        // Each round creates a rebel faction that is ENEMY in both directions with v and
        // peace-locked with it at the current game time, and puts its rebels in the _a_ group at
        // the block position. Killing them and ticking once ends the revolt so the next round can
        // begin: first the leader and one of the other two defect, then the last member does.
        for (int i = 0; i < 2; i++) {
            assertTrue(run(F).contains("Ribellione"));
            assertTrue(run(F).contains("gia' in rivolta"));
            VillageFaction reb = VillageFactionManager.getAllFactions().stream()
                    .filter(f -> f.id.startsWith("village_rebel_") && !f.recruits.isEmpty()).findFirst().get();
            // leader + half of the other two, then the last one
            assertEquals(2 - i, reb.recruits.size());
            reb.recruits.forEach(u -> assertEquals(reb.id, team(u)));
            assertEquals(ENEMY, DM.getRelation(v, reb.id));
            assertEquals(ENEMY, DM.getRelation(reb.id, v));
            assertEquals(reb.recruits, group(reb.id + "_a_208_64_8").members);
            assertTrue(AssaultManager.isPeaceLocked(reb.id, v, l.m_46467_()));
            List.copyOf(reb.recruits).forEach(u -> run("/kill " + u));
            s.tickServer(1);
        }
        // With all three members gone, the village has no garrison left to rebel.
        assertTrue(run(F).contains("Nessuna guarnigione"));
    }

    @Test
    void playerRebellionChecksThenDefectsOnFactionCreated() throws Exception {
        start("0.0");
        String v = vil(0, 3);
        vil(20, 3);
        // The steps run in order: not a member, then standing in the player's own village, then in
        // another village without an owned recruit. own(20) then meets player_rebel_min_recruits =
        // 1.
        assertTrue(run(R).contains("not one of ours"));
        run("/team join " + v);
        assertTrue(run(R).contains("capital"));
        run("/tp 20 64 8");
        assertTrue(run(R).contains("too few"));
        own(20);
        String a = run(R);
        // The reply only points to /faction create, and the revolt starts when a faction is
        // created. Until then, both a second request and a forced rebellion are refused.
        assertTrue(a.contains("Aye") && a.contains("/faction create"), a);
        assertTrue(run(R).contains("already in revolt"));
        assertTrue(run(F).contains("gia' in rivolta"));
        UUID leader = group(v + "_g_20_64_8").leader;
        assertTrue(run("/faction create reb").contains("revolt has begun"));
        Set<UUID> atk = group("reb_a_20_64_8").members;
        assertTrue(atk.contains(leader) && atk.size() > 1);
        atk.forEach(u -> assertEquals("reb", team(u)));
    }

    @Test
    void askBelowThresholdRefusedAndAcceptedAskLapses() throws Exception {
        start("0.25");
        String v = vil(400, 3);
        vil(420, 3);
        run("/team join " + v);
        run("/tp 420 64 8");
        own(420);
        VillageFaction f = VillageFactionManager.getFaction(v);
        f.economyPoints = 10000; // well above its reserve floor: not poor
        assertTrue(run(R).contains("content enough"));
        f.economyPoints = 0;
        // With the threshold at 0.25, the rich village refuses and the poor one accepts. 101 ticks
        // passes the 100-tick expiry, so the acceptance lapses: asking again gets another Aye, and
        // a forced rebellion then goes ahead.
        assertTrue(run(R).contains("Aye"));
        run("/time add 101");
        assertTrue(run(R).contains("Aye"));
        run("/time add 101");
        assertTrue(run(F).contains("Ribellione"));
    }

    @Test
    void assessmentFromLiveRecruitsAndEnemies() throws Exception {
        start("0.5");
        String a = vil(608, 3), b = vil(800, 2);
        run("/faction create nobody");
        DM.setRelation(a, b, ENEMY, l);
        DM.setRelation(a, "nobody", ENEMY, l);
        FactionAssessmentManager.forceRecompute(l);
        FactionAssessment fa = FactionAssessmentManager.get(a), fb = FactionAssessmentManager.get(b);
        // a's three recruits give strength 3. Its enemies are b, with 2 recruits, and nobody, with
        // none, and its threat reads 2. Setting a's relations leaves b with enemyCount 0.
        assertEquals(3, fa.militaryStrength);
        assertEquals(Set.of(b, "nobody"), new HashSet<>(fa.enemies));
        assertEquals(2, fa.threatLevel);
        assertEquals(0, fb.enemyCount());
        // Strength near a point counts only b's own recruits: its 2 within 8 of its block and none
        // near a's block.
        assertEquals(2, fb.localStrengthNear(new BlockPos(800, 64, 8), 8));
        assertEquals(0, fb.localStrengthNear(new BlockPos(608, 64, 8), 64));
        summon(801, 11);
        run("/time add 200");
        // After a third recruit joins b, /time add 200 alone, without forceRecompute, brings a's
        // threat to 3, matching b's new count.
        assertEquals(3, FactionAssessmentManager.get(a).threatLevel);
    }
}
