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
    private static final int COUNT = 8;
    private static final int RING_RADIUS = 14;

    // Salvati da VillageSlotsSaveData.
    static final Map<String, List<BlockPos>> SLOTS = new HashMap<>();
    static final Map<String, Set<BlockPos>> USED = new HashMap<>();

    private VillageSlots() {}

    public static List<BlockPos> getSlots(String villageId) {
        return SLOTS.get(villageId);
    }

    public static void generateSlots(ServerLevel level, String villageId, BlockPos center) {
        List<BlockPos> slots = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            double angle = Math.PI * 2.0 * i / COUNT;
            int x = center.m_123341_() + (int) Math.round(Math.cos(angle) * RING_RADIUS);
            int z = center.m_123343_() + (int) Math.round(Math.sin(angle) * RING_RADIUS);
            BlockPos ground = VRSpawn.groundSpotNearHeight(level, x, center.m_123342_(), z);
            slots.add(ground != null ? ground : new BlockPos(x, center.m_123342_(), z));
        }
        SLOTS.put(villageId, slots);
        VillageSlotsSaveData.get(level).m_77762_();
    }

    public static BlockPos getFreeSlot(String villageId) {
        List<BlockPos> slots = SLOTS.get(villageId);
        if (slots == null) return null;
        Set<BlockPos> used = USED.getOrDefault(villageId, Set.of());
        for (BlockPos s : slots) if (!used.contains(s)) return s;
        return null;
    }

    public static void markUsed(String villageId, BlockPos slot) {
        USED.computeIfAbsent(villageId, k -> new HashSet<>()).add(slot);
    }
}
