/*
 * Tests the village leader's food and hire commands for the village whose id V comes from a
 * recruit block at -5 64 -5. village starts the server and summons one recruit so that the faction
 * exists. count totals an item across the player's inventory slots. click runs the command inside
 * the last [click: ...] link of a reply, so the hire menu can be walked one step at a time. Both
 * tests then check the treasury, the inventory and group membership.
 */
package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.economy.VillageEconomySpend;
import com.example.villagerecruits.faction.*;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The leader's food and soldiers hired out. */
class LeaderJobsTest {
    static final String V = "village_-5_64_-5", H = "/village_leader hire";
    @TempDir Path dir;
    MinecraftServer s;

    String run(String c) { return s.runCommand(c); }

    /**
     * Every recruit appears at -5 64 -8, three blocks from the block along z.
     */
    UUID summon(String t) { String r = run("/summon recruits:" + t + " -5 64 -8"); return UUID.fromString(r.substring(r.lastIndexOf(' ') + 1)); }

    int count(Item i) {
        var inv = s.player().m_150109_();
        int n = 0;
        for (int k = 0; k < inv.m_6643_(); k++) if (inv.m_8020_(k).m_150930_(i)) n += inv.m_8020_(k).m_41613_();
        return n;
    }

    /** Runs the last link of an answer. */
    String click(String out) { return run(out.substring(out.lastIndexOf("[click: ") + 8, out.length() - 1)); }

    /** A village around a recruit block, its leader summoned; the player is not in its team yet. */
    VillageFaction village() throws Exception {
        s = Host.start(dir, null);
        run("/setblock -5 64 -5 recruits:recruit_block");
        summon("recruit");
        return VillageFactionManager.getFaction(V);
    }

    @Test void foodIsPaidFromTreasuryDownToReserveFloor() throws Exception {
        VillageFaction f = village();
        int floor = VillageEconomySpend.reserveFloor(f);
        // Ten points above the reserve floor; after three food calls the treasury ends exactly at
        // the floor and the player has 16 of item f_42406_.
        f.economyPoints = floor + 10;
        assertTrue(run("/village_leader food").startsWith("[Leader]"));
        run("/team join " + V);
        for (int i = 0; i < 3; i++) assertTrue(run("/village_leader food").startsWith("[Leader]"));
        assertEquals(16, count(Items.f_42406_));
        assertEquals(floor, f.economyPoints);
        f.economyPoints = 99;
        run("/tp 500 64 500");
        // From 500 64 500 the leader still answers, but with 99 points nothing is spent and no
        // food is given.
        assertTrue(run("/village_leader food").startsWith("[Leader]"));
        assertEquals(16, count(Items.f_42406_));
        assertEquals(99, f.economyPoints);
    }

    @Test void twoSoldiersHiredInTurnForEmeralds() throws Exception {
        VillageFaction f = village();
        UUID b = summon("bowman"), r = summon("recruit"), r2 = summon("recruit");
        run("/team join " + V);
        var lv = s.m_129783_();
        // The group id is the faction id, then _g_, then the block position.
        var g = VillageNPCGroupManager.getAllGroups(lv).get(V + "_g_-5_64_-5");
        assertTrue(run(H).contains("recruit - 10 emeralds [HIRE] [click: " + H + " recruit]"));
        run("/give emerald 30");
        // Each round runs H, then the last link of its reply, then the last link of that reply.
        // Two rounds hire b, the bowman, and then r, the first plain recruit.
        for (int i = 0; i < 2; i++) assertTrue(click(click(run(H))).contains("yours"));
        for (UUID u : new UUID[] {b, r}) {
            var e = (AbstractRecruitEntity) lv.m_8791_(u);
            assertTrue(e.getIsOwned() && s.player().m_20148_().equals(e.getOwnerUUID()));
            // A hired soldier leaves the group and the faction's recruits and has no team left.
            assertFalse(g.members.contains(u) || f.recruits.contains(u) || e.m_5647_() != null);
        }
        // Of the 30 emeralds given, 25 were paid and 5 remain; economyPoints reads 25 afterwards.
        assertEquals(5, count(Items.f_42616_));
        assertEquals(25, f.economyPoints);
        // wrong inputs and too little to pay change nothing
        for (String c : new String[] {"knight", "knight " + g.groupID, "recruit nogroup", "bowman", "bowman " + g.groupID, "recruit " + g.groupID})
            assertTrue(run(H + " " + c).startsWith("[Leader]"));
        assertEquals(5, count(Items.f_42616_));
        assertEquals(25, f.economyPoints);
        assertTrue(g.members.contains(r2) && f.recruits.contains(r2));
        // only in the village: from afar nobody is hired
        run("/give emerald 10");
        run("/tp 500 64 500");
        // Even holding 15 emeralds, the player cannot hire from 500 64 500.
        assertTrue(run(H + " recruit " + g.groupID).contains("Come and find me"));
        assertTrue(g.members.contains(r2));
    }
}
