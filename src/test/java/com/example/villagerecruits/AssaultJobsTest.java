/*
 * Runs a server in a temporary directory and drives village wars through commands. The tests check
 * replies, diplomacy, teleports, rewards and chunk tickets. start builds two villages 300 blocks
 * apart on one z row and puts the player in village a, returning b's two recruits. Each test uses
 * its own row so that the tests don't disturb each other. war sends a war command, and has asserts
 * that each expected substring appears in a reply.
 */
package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssaultJobsTest {
    @TempDir Path dir;
    MinecraftServer s;
    String a, b;

    String run(String c) { return s.runCommand(c); }
    String war(String f) { return run("/village_leader war " + f); }
    void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), out); }
    /**
     * The last space-separated word of the reply is taken as the new entity's UUID string.
     */
    String summon(int x, int z) { String r = run("/summon recruits:recruit " + x + " 64 " + z); return r.substring(r.lastIndexOf(' ') + 1); }
    Entity ent(String u) { return s.m_129783_().m_8791_(UUID.fromString(u)); }

    /** Villages a (x 0), b (x 300) on row z, two recruits each; the player in a. Returns b's recruits. */
    String[] start(String toml, int z) throws Exception {
        s = Host.start(dir, toml);
        for (int x : new int[] {0, 300}) run("/setblock " + x + " 64 " + z + " recruits:recruit_block");
        summon(2, z); summon(3, z);
        a = "village_0_64_" + z; b = "village_300_64_" + z;
        run("/team join " + a); run("/tp 1 64 " + z);
        return new String[] {summon(302, z), summon(303, z)};
    }

    /**
     * Pulls out the digits that follow /village_join_assault in a war reply; (?s) lets .* run
     * across line breaks. If nothing matches, the whole text comes back unchanged.
     */
    String joinId(String w) { return w.replaceAll("(?s).*/village_join_assault (\\d+).*", "$1"); }

    @Test void warlistShowsOtherVillages() throws Exception {
        start(null, 0);
        has(run("/village_leader warlist"), b + " - 300 blocks [WAR] [click: /village_leader war " + b + "]");
        war(b);
        has(run("/village_leader warlist"), b + " - 300 blocks (peace) [WAR]");
    }

    @Test void warLaunchesOrIsRefused() throws Exception {
        start(null, 1000);
        has(war(b), "[Village] " + a + " is attacking " + b + " at [300, 1000]!", "[Leader] To arms! We march on " + b, "[JOIN]");
        // A second war on the same pair right away hits the cooldown. The next two calls test an
        // unknown name and an attack on the player's own village.
        has(war(b), "[Leader] We fought them only recently");
        has(war("nowhere"), "[Leader] I know of no village called nowhere");
        has(war(a), "[Leader] We will not march against our own people");
        // village c attacks b: pair free, center locked
        run("/setblock 300 64 1200 recruits:recruit_block"); summon(302, 1200);
        // A third village c, north of b, now attacks. The c-b pair has never fought, but b's
        // center was just attacked, so the refusal comes from the target's lock.
        run("/team join village_300_64_1200"); run("/tp 300 64 1200");
        has(war(b), "[Leader] That village was attacked only recently");
    }

    @Test void peaceLockBothWaysUntil3600() throws Exception {
        start(null, 2000);
        war(b);
        run("/team join " + b); run("/tp 300 64 2000");
        // After 700 + 2899 = 3599 ticks both directions are still locked; the next tick reaches
        // 3600, and a may attack again.
        run("/time add 700");
        has(war(a), "fought them only recently");
        run("/team join " + a); run("/tp 1 64 2000");
        run("/time add 2899");
        has(war(b), "fought them only recently");
        run("/time add 1");
        has(war(b), "To arms");
    }

    @Test void joinChecks() throws Exception {
        start(null, 3000);
        String id = joinId(war(b));
        has(run("/village_join_assault " + id), "You joined the assault. Stand by for teleport.");
        has(run("/village_join_assault " + id), "You already joined this assault.");
        // 999 is not an id that any war handed out.
        has(run("/village_join_assault 999"), "That assault is no longer available.");
        run("/team join " + b);
        // Once the player switches to b, they are no longer part of the attacking faction.
        has(run("/village_join_assault " + id), "You are not part of the attacking faction.");
    }

    @Test void windowEndDeploysAndRewardsWhenCountedDefendersFall() throws Exception {
        String[] d = start(null, 4000);
        var p2 = s.joinPlayer("P2");
        run("/team join " + b + " P2");
        // the player's own recruit, outside villages
        String mine = summon(-70, 4000);
        ((AbstractRecruitEntity) ent(mine)).setOwnerUUID(s.player().m_20148_());
        // The player's own recruit, placed at x -70 away from both villages, is expected to arrive
        // beside the player when the player is deployed.
        run("/tp -66 64 4000");
        String id = joinId(war(b));
        has("" + p2.received, a + " is marching on your village at [300, 4000]! Defend it!");
        run("/village_join_assault " + id);
        has(run("/time add 600"), "To battle! You have been deployed to the assault.");
        // Distances here are squared: the player must be within 40 blocks of b's center (1600),
        // the own recruit within 4 of the player (16), and the attacker within 10 of the center
        // (100).
        assertTrue(s.player().m_20275_(300, 64, 4000) < 1600);
        assertTrue(ent(mine).m_20280_(s.player()) < 16);
        var g = VillageNPCGroupManager.getAllGroups(s.m_129783_()).values().stream()
                .filter(x -> x.isAttackGroup && x.factionID.equals(a)).findFirst().orElseThrow();
        assertEquals(new BlockPos(300, 64, 4000), g.patrolCenter);
        assertEquals(1, g.members.size());
        var at = ent("" + g.members.iterator().next());
        assertTrue(at.getPersistentData().m_128471_("VR_Attacker") && at.getPersistentData().m_128471_("VR_InAttack"));
        assertTrue(at.m_20275_(300, 64, 4000) < 100);
        assertEquals("ENEMY", FactionEvents.recruitsDiplomacyManager.getRelation(b, a).name());
        // attacker deaths (the player's own recruit too) don't count; paid when both counted defenders fell
        assertFalse(run("/kill " + at.m_20148_()).contains("earned"));
        // Only the death of the second of b's two counted defenders triggers the reward of 2
        // emeralds.
        assertFalse(run("/kill " + mine).contains("earned"));
        assertFalse(run("/kill " + d[0]).contains("earned"));
        has(run("/kill " + d[1]), "have fallen! You earned 2 emeralds.");
    }

    @Test void offlineLoadingHoldsBothCentersForConfiguredTicks() throws Exception {
        start("[offline_battle]\noffline_battle_load_ticks = 1000\n", 5000);
        war(b);
        var t = s.m_129783_().m_7726_().tickets;
        // Chunk coordinates are block coordinates shifted right by 4, so x 0 gives chunk 0, x 300
        // gives 18 and z 5000 gives 312.
        ChunkPos ca = new ChunkPos(0, 5000 >> 4), cb = new ChunkPos(18, 5000 >> 4);
        // With offline_battle_load_ticks = 1000, both tickets remain after 999 ticks and are gone
        // after 1000.
        run("/time add 999");
        assertTrue(t.containsKey(ca) && t.containsKey(cb), "" + t);
        run("/time add 1");
        assertFalse(t.containsKey(ca) || t.containsKey(cb), "" + t);
    }
}
