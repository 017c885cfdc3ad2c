/*
 * Builds a small hut on a given slot and charges its village BUILD_COST expansion points. It
 * refuses when the village is unknown, has too few points, or the slot position is not standable.
 */
package com.example.villagerecruits.structures;

import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.util.VRSpawn;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/** Costruisce una piccola capanna su uno slot del villaggio, pagandola con expansionPoints. */
public final class VillageBuildingManager {
    public static final int BUILD_COST = 20;

    public static boolean tryBuildStructure(ServerLevel level, String villageId, BlockPos slotCenter) {
        VillageFaction f = VillageFactionManager.getFaction(villageId);
        if (f == null || f.expansionPoints < BUILD_COST || !VRSpawn.isStandable(level, slotCenter)) return false;

        // 5x5 cobblestone floor below the slot; plank walls 3 high on the border, logs at the corners.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.m_46597_(slotCenter.m_7918_(dx, -1, dz), Blocks.f_50652_.m_49966_());
                boolean edgeX = Math.abs(dx) == 2, edgeZ = Math.abs(dz) == 2;
                // The inner 3x3 cells get only floor, and the space inside the hut is left as it
                // was. Corner cells, where both |dx| and |dz| equal 2, get one block type; the
                // other border cells get the other.
                if (!edgeX && !edgeZ) continue;
                for (int dy = 0; dy < 3; dy++)
                    level.m_46597_(slotCenter.m_7918_(dx, dy, dz), (edgeX && edgeZ ? Blocks.f_49999_ : Blocks.f_50705_).m_49966_());
            }
        }
        // Points are taken only after the blocks are placed, so 30 becomes 10. Marking the slot as
        // used is left to the caller.
        f.expansionPoints -= BUILD_COST;
        VillageFactionSaveData.get(level).m_77762_();
        return true;
    }
}
