package com.example.villagerecruits.data;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Salva fazioni e gruppi NPC nel data storage dell'Overworld. */
@Mod.EventBusSubscriber(modid = "village_recruits")
public class VillageFactionSaveData extends SavedData {
    private static final String NAME = "village_recruits_factions";

    /** A fresh instance (new world) starts with no factions and no groups. */
    public VillageFactionSaveData() {
        VillageFactionManager.getAllFactions().clear();
        VillageNPCGroupManager.loadGroups(new ListTag());
    }

    private VillageFactionSaveData(boolean loaded) {}

    public static VillageFactionSaveData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(VillageFactionSaveData::load, VillageFactionSaveData::new, NAME);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        get(event.getServer().m_129783_());
    }

    public static VillageFactionSaveData load(CompoundTag tag) {
        synchronized (VillageFactionManager.FACTION_LOCK) {
            VillageFactionManager.getAllFactions().clear();
            ListTag list = tag.m_128437_("factions", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                VillageFaction f = VillageFactionManager.getOrCreate(t.m_128461_("id"));
                f.center = t.m_128441_("center") ? BlockPos.m_122022_(t.m_128454_("center")) : null;
                ListTag centers = t.m_128437_("additionalCenters", 8);
                for (int j = 0; j < centers.size(); j++) {
                    f.additionalCenters.add(BlockPos.m_122022_(Long.parseLong(centers.m_128778_(j))));
                }
                f.centerLocked = t.m_128471_("centerLocked");
                f.buildOffset = t.m_128451_("buildOffset");
                f.economyPoints = t.m_128451_("economyPoints");
                f.expansionPoints = t.m_128451_("expansionPoints");
                ListTag recruits = t.m_128437_("recruits", 8);
                for (int j = 0; j < recruits.size(); j++) f.recruits.add(UUID.fromString(recruits.m_128778_(j)));
            }
        }
        VillageNPCGroupManager.loadGroups(tag.m_128437_("groups", 10));
        return new VillageFactionSaveData(true);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", f.id);
            if (f.center != null) t.m_128356_("center", f.center.m_121878_());
            ListTag centers = new ListTag();
            for (BlockPos c : f.additionalCenters) centers.add(StringTag.m_129297_(Long.toString(c.m_121878_())));
            t.m_128365_("additionalCenters", centers);
            t.m_128379_("centerLocked", f.centerLocked);
            t.m_128405_("buildOffset", f.buildOffset);
            t.m_128405_("economyPoints", f.economyPoints);
            t.m_128405_("expansionPoints", f.expansionPoints);
            ListTag recruits = new ListTag();
            for (UUID u : f.recruits) recruits.add(StringTag.m_129297_(u.toString()));
            t.m_128365_("recruits", recruits);
            list.add(t);
        }
        tag.m_128365_("factions", list);
        tag.m_128365_("groups", VillageNPCGroupManager.saveGroups());
        return tag;
    }
}
