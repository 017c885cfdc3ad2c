/*
 * Checks village NPC groups end to end: each test starts a server through start, places a recruit
 * block, summons recruits and then reads VillageNPCGroupManager and VillageFactionManager state
 * directly. only asserts that exactly one group exists and returns it. The tests cover leader
 * choice and the leader's flag, the /debuggrouptp reply, leader handover and group removal as
 * members die, regaining behaviour after a member's entity is added again, and also pruning,
 * nearby-group lookup, defection and relocation.
 */
package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.TroopMovementManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager.NPCGroup;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.RecruitEntity;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupJobsTest {
    @TempDir Path dir;
    MinecraftServer s;
    ServerLevel l;

    /**
     * The UUID is parsed from the last space-separated word of the /summon reply, so any other
     * reply makes UUID.fromString throw and fails the test.
     */
    UUID summon(String a) {
        String r = s.runCommand("/summon " + a);
        return UUID.fromString(r.substring(r.lastIndexOf(' ') + 1));
    }

    AbstractRecruitEntity recruit(UUID u) { return (AbstractRecruitEntity) l.m_8791_(u); }

    /**
     * Must run before any other helper, since s and l stay null until then; a null toml writes no
     * config file (see Host.start).
     */
    void start(String toml) throws Exception {
        s = Host.start(dir, toml);
        l = s.m_129783_();
    }

    /** Recruit block at 10 64 10 with recruits a, b, c beside it. */
    UUID[] village() {
        s.runCommand("/setblock 10 64 10 recruits:recruit_block");
        // The three recruits stand one block east, west and south of the block; the tests expect
        // the members in this order, with the first as leader.
        return new UUID[] {summon("recruits:recruit 11 64 10"), summon("recruits:recruit 9 64 10"), summon("recruits:recruit 10 64 11")};
    }

    NPCGroup only() {
        Collection<NPCGroup> gs = VillageNPCGroupManager.getAllGroups(l).values();
        assertEquals(1, gs.size());
        return gs.iterator().next();
    }

    @Test
    void groupDebugTpDeathsAndDefence() throws Exception {
        start(null);
        // The zombie exists before the village forms, six blocks east of the recruit block.
        UUID z = summon("zombie 16 64 10");
        UUID[] u = village();
        NPCGroup g = only();
        // Comparing against an ArrayList also checks the order: members must iterate as u[0],
        // u[1], u[2].
        assertEquals(List.of(u), new ArrayList<>(g.members));
        assertEquals(u[0], g.leader);
        assertTrue(recruit(u[0]).getPersistentData().m_128471_("VR_VillageLeader"));
        assertFalse(recruit(u[0]).m_6844_(EquipmentSlot.HEAD).m_41619_());
        s.runCommand("/time add 3");
        assertTrue(Arrays.stream(u).anyMatch(x -> recruit(x).m_5448_() == l.m_8791_(z)));
        // The reply must contain the group id, the text f3 and the leader's UUID, and is used as
        // the failure message.
        String t = s.runCommand("/debuggrouptp");
        assertTrue(t.contains(g.groupID) && t.contains("f3") && t.contains(u[0].toString()), t);
        assertTrue(Arrays.stream(u).anyMatch(x -> s.player().m_20280_(recruit(x)) < 1));
        s.runCommand("/kill " + u[0]);
        // Finding no item entities shows that killing the leader left none in the world.
        assertEquals("No entity was found", s.runCommand("/kill @e[type=item]"));
        // Leadership passes to the next member, u[1], and the dead leader leaves both the group
        // and its faction's recruits.
        assertEquals(u[1], g.leader);
        assertEquals(Set.of(u[1], u[2]), g.members);
        assertFalse(VillageFactionManager.getFaction(g.factionID).recruits.contains(u[0]));
        s.runCommand("/kill " + u[1]);
        s.runCommand("/kill " + u[2]);
        // Once the last member dies the group itself is removed, and /debuggrouptp then gives its
        // Nessun gruppo reply.
        assertTrue(VillageNPCGroupManager.getAllGroups(l).isEmpty());
        assertTrue(s.runCommand("/debuggrouptp").contains("Nessun gruppo"));
    }

    @Test
    void claimGoalsAndRemoval() throws Exception {
        start("[mob_spawn]\nmob_spawn_block_enabled = false\n");
        // The player makes faction pf and claims where it stands, so recruits summoned a few
        // blocks away must form a pf group rather than a village group.
        s.runCommand("/tp 200 64 200");
        s.runCommand("/faction create pf");
        s.runCommand("/claim");
        UUID a = summon("recruits:recruit 203 64 203"), b = summon("recruits:recruit 204 64 203");
        UUID z = summon("zombie 206 64 206");
        s.runCommand("/time add 3");
        assertSame(l.m_8791_(z), recruit(b).m_5448_());
        NPCGroup g = only();
        assertEquals("pf", g.factionID);
        assertEquals(a, g.leader);
        recruit(a).m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        recruit(b).m_142687_(Entity.RemovalReason.DISCARDED);
        // Only b, removed as DISCARDED, leaves the group; a, removed as UNLOADED_TO_CHUNK, keeps
        // its membership.
        assertEquals(Set.of(a), g.members);
        // a's chunk loads again: the new instance gets its goals back
        l.m_7967_(new RecruitEntity(RecruitEntity.TYPE, l) {{ uuid = a; m_6034_(203, 64, 203); }});
        s.runCommand("/time add 3");
        assertSame(l.m_8791_(z), recruit(a).m_5448_());
    }

    @Test // pruning, findVillageGroupNear, defection, relocation
    void pruneDefectRelocate() throws Exception {
        start(null);
        UUID[] u = village();
        NPCGroup g = only();
        String f = g.factionID;
        BlockPos c = g.patrolCenter;
        // The point is 5 blocks from patrolCenter: a radius of 6 covers it and a radius of 4 does
        // not.
        assertSame(g, VillageNPCGroupManager.findVillageGroupNear(l, f, c.m_7918_(5, 0, 0), 6));
        assertNull(VillageNPCGroupManager.findVillageGroupNear(l, f, c.m_7918_(5, 0, 0), 4));
        UUID x = UUID.randomUUID();
        g.members.add(x);
        g.leader = x;
        recruit(u[0]).m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // Before the call there are four members: u[0], u[1], u[2] and x, which has no entity. The
        // count is 2, and the later assertions show that u[0] and x both leave and that leadership
        // falls to u[1].
        assertEquals(2, VillageNPCGroupManager.pruneAndCountMembers(l, g));
        assertEquals(u[1], g.leader);
        BlockPos st = new BlockPos(40, 64, 40);
        // Only u[1] defects to the new faction reb. Afterwards it is on team reb without the
        // leader flag, within 40 of st, and listed only in reb's recruits, while u[2] is left as
        // g's only member and leader.
        VillageNPCGroupManager.defectMembers(l, f, "reb", g, u[1], List.of(), st);
        assertEquals(Set.of(u[2]), g.members);
        assertEquals(u[2], g.leader);
        AbstractRecruitEntity d = recruit(u[1]);
        assertEquals("reb", d.m_5647_().m_5758_());
        assertFalse(d.getPersistentData().m_128471_("VR_VillageLeader"));
        assertTrue(d.m_20183_().m_123331_(st) < 40);
        assertTrue(VillageFactionManager.getFaction("reb").recruits.contains(u[1]));
        assertFalse(VillageFactionManager.getFaction(f).recruits.contains(u[1]));
        BlockPos dst = new BlockPos(30, 64, 10);
        assertTrue(TroopMovementManager.relocateRecruit(l, f, recruit(u[2]), dst));
        // Relocation sets the patrol centre of u[2]'s group to dst exactly and moves the recruit
        // to within 50 of it.
        assertEquals(dst, VillageNPCGroupManager.findGroupByMember(l, f, u[2]).patrolCenter);
        assertTrue(recruit(u[2]).m_20183_().m_123331_(dst) < 50);
    }
}
