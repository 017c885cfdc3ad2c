package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.PlayerTeam;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Joining a village, mob spawn block, population cap, saving. Each method uses its own area. */
class FactionJobsTest {
    @TempDir Path dir;
    MinecraftServer s;

    UUID summon(String type, String xyz) {
        String r = s.runCommand("/summon " + type + " " + xyz);
        return r.startsWith("Summoned") ? UUID.fromString(r.substring(r.lastIndexOf(' ') + 1)) : null;
    }

    String team(UUID u) {
        PlayerTeam t = s.m_129783_().m_6188_().m_83500_(u.toString());
        return t == null ? null : t.m_5758_();
    }

    static VillageFaction faction(String id) { return VillageFactionManager.getFaction(id); }

    /** The first recruit founds the village (team, tag, claim, locked center); later ones join it; a block near a later spawn is an extra center. */
    @Test void recruitsJoinVillage() throws Exception {
        s = Host.start(dir, null);
        s.runCommand("/setblock 1000 64 0 recruits:recruit_block");
        UUID a = summon("recruits:recruit", "1003 64 0"), far = summon("recruits:recruit", "1000 64 500");
        String id = "village_1000_64_0";
        assertEquals(id, team(a));
        assertEquals(id, s.m_129783_().m_8791_(a).getPersistentData().m_128461_("VillageFactionID"));
        assertEquals(id, VillageClaimIntegration.getFactionIdAt(s.m_129783_(), new BlockPos(1020, 64, 20)));
        assertNull(team(far));
        // inside the claim, next to a new block: center stays, the block becomes an extra center
        s.runCommand("/setblock 1010 64 5 recruits:recruit_block");
        UUID b = summon("recruits:recruit", "1011 64 5"), c = summon("recruits:recruit", "1000 64 60");
        assertEquals(new BlockPos(1000, 64, 0), faction(id).center);
        assertEquals(List.of(new BlockPos(1010, 64, 5)), faction(id).additionalCenters);
        // outside the claim but within 64 of the village's block
        assertEquals(id, team(b));
        assertEquals(id, team(c));
        assertEquals(1, VillageFactionManager.getAllFactions().size());
    }

    /** With radius 16 from the config, a zombie near the village is refused, one 40 blocks off spawns. */
    @Test void noMonstersInVillage() throws Exception {
        s = Host.start(dir, "[mob_spawn]\nmob_spawn_block_radius = 16\n");
        s.runCommand("/setblock 0 64 -2000 recruits:recruit_block");
        summon("recruits:recruit", "2 64 -2000");
        assertNull(summon("zombie", "10 64 -2000"));
        assertNotNull(summon("zombie", "40 64 -2000"));
    }

    /** On a player's two claims: a recruit there joins the player's faction at once; the cap moves, then sells. */
    @Test void populationCapMovesThenSells() throws Exception {
        s = Host.start(dir, "[population]\npopulation_cap = 2\n");
        for (String c : new String[] {"faction create pop", "tp 0 64 4000", "claim", "tp 400 64 4000", "claim"}) s.runCommand(c);
        UUID r = summon("recruits:recruit", "8 64 4008");
        VillageFaction f = faction("pop");
        assertEquals(new BlockPos(8, 64, 4008), f.center);
        assertEquals(List.of(new BlockPos(408, 64, 4008)), f.additionalCenters);
        assertEquals("pop", team(r));
        assertNotNull(VillageNPCGroupManager.findGroupByMember(s.m_129783_(), "pop", r));
        UUID v = summon("villager", "8 64 4008"), w = summon("villager", "8 64 4008");
        s.runCommand("/time add 1200");
        assertEquals(1, Stream.of(v, w).filter(u -> s.m_129783_().m_8791_(u).m_20185_() > 400).count());
        assertEquals(0, f.economyPoints);
        summon("villager", "408 64 4008");
        summon("villager", "408 64 4008");
        s.runCommand("/time add 1200");
        assertEquals(7, f.economyPoints);
        assertEquals(3, f.expansionPoints);
        for (int i = 0; i < 2; i++) summon("recruits:recruit", "8 64 4008");
        s.runCommand("/time add 1200");
        assertEquals(2, f.recruits.size());
    }

    /** The faction (centers, points, recruits) and its group are back after a restart. */
    @Test void factionSurvivesRestart() throws Exception {
        s = Host.start(dir, null);
        s.runCommand("/setblock 5000 64 0 recruits:recruit_block");
        s.runCommand("/setblock 5010 64 0 recruits:recruit_block");
        UUID r = summon("recruits:recruit", "5001 64 0");
        summon("recruits:recruit", "5011 64 0");
        String id = "village_5000_64_0";
        faction(id).economyPoints = 7; // as a sale would
        faction(id).expansionPoints = 3;
        s.stop();
        VillageFactionManager.getAllFactions().clear();
        s = Host.start(dir, null);
        VillageFaction f = faction(id);
        assertEquals(new BlockPos(5000, 64, 0), f.center);
        assertEquals(List.of(new BlockPos(5010, 64, 0)), f.additionalCenters);
        assertTrue(f.centerLocked && f.recruits.contains(r));
        assertEquals(7, f.economyPoints);
        assertEquals(3, f.expansionPoints);
        assertNotNull(VillageNPCGroupManager.findGroupByMember(s.m_129783_(), id, r));
    }
}
