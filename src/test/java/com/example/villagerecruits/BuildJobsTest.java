/*
 * Starts a server for each test and lets time pass with /time add so that villages build on their
 * own. It then checks the blocks, the remaining expansion points and the slots, including after a
 * restart in the same directory.
 */
package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.faction.*;
import com.example.villagerecruits.structures.VillageSlots;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Villages build huts on their slots, paid with expansion points. */
class BuildJobsTest {
    @TempDir Path dir;
    MinecraftServer s;

    /** A village around a recruit block at (x, 64, -20), one recruit summoned. */
    VillageFaction village(int x) throws Exception {
        s = Host.start(dir, null);
        s.runCommand("/setblock " + x + " 64 -20 recruits:recruit_block");
        s.runCommand("/summon recruits:recruit " + x + " 64 -17");
        return VillageFactionManager.getFaction("village_" + x + "_64_-20");
    }

    /**
     * The offset (2, 1, 2) from the slot is a corner wall block one above the slot; it stays air
     * until a hut stands there.
     */
    boolean built(BlockPos p) { return !s.m_129783_().m_8055_(p.m_7918_(2, 1, 2)).m_60795_(); }

    /**
     * Places the block one below the slot, the spot the slot stands on and where the hut floor
     * goes.
     */
    void set(BlockPos p, String block) { s.runCommand("/setblock " + p.m_123341_() + " " + (p.m_123342_() - 1) + " " + p.m_123343_() + " " + block); }

    @Test void villageBuildsOnFreeSlotAndUsedSlotsSurviveRestart() throws Exception {
        VillageFaction f = village(-30);
        s.runCommand("/time add 100");
        List<BlockPos> slots = VillageSlots.getSlots(f.id);
        assertFalse(built(slots.get(0)));
        // 30 points pay for one 20-point hut and leave 10, which is too few for a second.
        f.expansionPoints = 30;
        s.runCommand("/time add 100");
        assertTrue(built(slots.get(0)));
        assertEquals(10, f.expansionPoints);
        s.stop();
        s = Host.start(dir, null);
        f = VillageFactionManager.getFaction(f.id);
        // After the restart the slot list is the same and slot 0 still counts as used, so the next
        // hut goes on slot 1 and spends exactly 20.
        assertEquals(slots, VillageSlots.getSlots(f.id));
        f.expansionPoints = 20;
        s.runCommand("/time add 100");
        assertTrue(built(slots.get(1)));
        assertEquals(0, f.expansionPoints);
    }

    @Test void slotWithoutGroundStaysFreeAndRebelCampsNeverBuild() throws Exception {
        VillageFaction f = village(40), r = VillageFactionManager.getOrCreate("village_rebel_t");
        r.center = new BlockPos(100, 64, 100);
        r.expansionPoints = 99;
        s.runCommand("/time add 100");
        BlockPos p = VillageSlots.getSlots(f.id).get(0);
        set(p, "air");
        f.expansionPoints = 20;
        s.runCommand("/time add 100");
        // With air under slot 0 nothing is built, the points stay at 20 and the slot remains the
        // free one; dirt under it then lets the hut go up.
        assertFalse(built(p));
        assertEquals(20, f.expansionPoints);
        assertEquals(p, VillageSlots.getFreeSlot(f.id));
        set(p, "dirt");
        s.runCommand("/time add 100");
        assertTrue(built(p));
        assertNotEquals(p, VillageSlots.getFreeSlot(f.id));
        // The rebel camp keeps its 99 points and never gets any slots.
        assertEquals(99, r.expansionPoints);
        assertNull(VillageSlots.getSlots(r.id));
    }
}
