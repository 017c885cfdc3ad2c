/*
 * Persists VillageSlots.SLOTS and USED as one saved data entry. The constructor empties both maps,
 * so a new world starts with none. For the same reason, load must build its empty instance before
 * it refills the maps. Saving writes one compound per village that has slots.
 */
package com.example.villagerecruits.structures;

import com.example.villagerecruits.data.VillageFactionSaveData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Salva gli slot di VillageSlots; caricato all'avvio da VillageFactionSaveData. */
public class VillageSlotsSaveData extends SavedData {
    /**
     * Each position is stored as the decimal string of the long it converts to, and POS reverses
     * STR.
     */
    private static final Function<BlockPos, String> STR = p -> Long.toString(p.m_121878_());
    private static final Function<String, BlockPos> POS = v -> BlockPos.m_122022_(Long.parseLong(v));

    /** A fresh instance (new world) starts with no slots. */
    public VillageSlotsSaveData() {
        VillageSlots.SLOTS.clear();
        VillageSlots.USED.clear();
    }

    public static VillageSlotsSaveData get(ServerLevel level) {
        // Goes through the server rather than the level passed in, so every level shares one
        // instance named village_recruits_slots. That instance is read by load, or created empty
        // when no saved entry exists.
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(VillageSlotsSaveData::load, VillageSlotsSaveData::new, "village_recruits_slots");
    }

    public static VillageSlotsSaveData load(CompoundTag tag) {
        VillageSlotsSaveData data = new VillageSlotsSaveData();
        // Type 10 asks for a list of compound tags; the type 8 used below asks for a list of
        // strings.
        ListTag list = tag.m_128437_("villages", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            String id = t.m_128461_("id");
            VillageSlots.SLOTS.put(id, VillageFactionSaveData.readList(t.m_128437_("slots", 8), POS, new ArrayList<>()));
            VillageSlots.USED.put(id, VillageFactionSaveData.readList(t.m_128437_("used", 8), POS, new HashSet<>()));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // Iterates SLOTS, so the used entries of a village without slots are not written. A
        // village with no used set gets an empty list.
        for (Map.Entry<String, List<BlockPos>> e : VillageSlots.SLOTS.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", e.getKey());
            t.m_128365_("slots", VillageFactionSaveData.writeList(e.getValue(), STR));
            t.m_128365_("used", VillageFactionSaveData.writeList(VillageSlots.USED.getOrDefault(e.getKey(), Set.of()), STR));
            list.add(t);
        }
        tag.m_128365_("villages", list);
        return tag;
    }
}
