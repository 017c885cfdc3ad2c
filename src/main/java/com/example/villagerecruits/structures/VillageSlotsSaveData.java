package com.example.villagerecruits.structures;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Salva gli slot di VillageSlots (posizioni e slot usati) nel data storage dell'Overworld. */
@Mod.EventBusSubscriber(modid = "village_recruits")
public class VillageSlotsSaveData extends SavedData {
    private static final String NAME = "village_recruits_slots";

    /** A fresh instance (new world) starts with no slots. */
    public VillageSlotsSaveData() {
        VillageSlots.SLOTS.clear();
        VillageSlots.USED.clear();
    }

    public static VillageSlotsSaveData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(VillageSlotsSaveData::load, VillageSlotsSaveData::new, NAME);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        get(event.getServer().m_129783_());
    }

    public static VillageSlotsSaveData load(CompoundTag tag) {
        VillageSlotsSaveData data = new VillageSlotsSaveData();
        ListTag list = tag.m_128437_("villages", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            String id = t.m_128461_("id");
            VillageSlots.SLOTS.put(id, readPositions(t.m_128437_("slots", 8)));
            VillageSlots.USED.put(id, new HashSet<>(readPositions(t.m_128437_("used", 8))));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<String, List<BlockPos>> e : VillageSlots.SLOTS.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", e.getKey());
            t.m_128365_("slots", writePositions(e.getValue()));
            t.m_128365_("used", writePositions(VillageSlots.USED.getOrDefault(e.getKey(), Set.of())));
            list.add(t);
        }
        tag.m_128365_("villages", list);
        return tag;
    }

    private static ListTag writePositions(Iterable<BlockPos> positions) {
        ListTag list = new ListTag();
        for (BlockPos p : positions) list.add(StringTag.m_129297_(Long.toString(p.m_121878_())));
        return list;
    }

    private static List<BlockPos> readPositions(ListTag list) {
        List<BlockPos> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(BlockPos.m_122022_(Long.parseLong(list.m_128778_(i))));
        return out;
    }
}
