/*
 * Holds the build slots of each village and records which ones are taken. generateSlots lays out
 * the ring, getFreeSlot hands out the first slot not yet taken, and markUsed records it. The maps
 * are package-visible so that VillageSlotsSaveData can read and refill them.
 */
package com.example.villagerecruits.structures;

import com.example.villagerecruits.util.VRSpawn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Slot di costruzione per villaggio: 8 posti su un anello di raggio 14 attorno al centro. */
public final class VillageSlots {
    // Salvati da VillageSlotsSaveData.
    static final Map<String, List<BlockPos>> SLOTS = new HashMap<>();
    static final Map<String, Set<BlockPos>> USED = new HashMap<>();

    public static List<BlockPos> getSlots(String villageId) {
        // Returns null for a village whose slots were never generated.
        return SLOTS.get(villageId);
    }

    public static void generateSlots(ServerLevel level, String villageId, BlockPos center) {
        List<BlockPos> slots = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Slots are 45 degrees apart: i = 0 gives (x+14, z), and i = 1 gives (x+10, z+10),
            // since 14*cos 45° = 9.9, which rounds to 10.
            double angle = Math.PI * 2.0 * i / 8;
            int x = center.m_123341_() + (int) Math.round(Math.cos(angle) * 14);
            int z = center.m_123343_() + (int) Math.round(Math.sin(angle) * 14);
            BlockPos ground = VRSpawn.groundSpotNearHeight(level, x, center.m_123342_(), z);
            // When no ground spot is found, the raw ring point at the center's height is kept, so
            // the list always has 8 entries.
            slots.add(ground != null ? ground : new BlockPos(x, center.m_123342_(), z));
        }
        // Replaces any earlier list for this village but leaves its USED set untouched.
        SLOTS.put(villageId, slots);
        VillageSlotsSaveData.get(level).m_77762_();
    }

    public static BlockPos getFreeSlot(String villageId) {
        Set<BlockPos> used = USED.getOrDefault(villageId, Set.of());
        // The search follows ring order and returns null when every slot is used or the village
        // has no slots.
        return SLOTS.getOrDefault(villageId, List.of()).stream().filter(s -> !used.contains(s)).findFirst().orElse(null);
    }

    public static void markUsed(String villageId, BlockPos slot) {
        USED.computeIfAbsent(villageId, k -> new HashSet<>()).add(slot);
    }
}
