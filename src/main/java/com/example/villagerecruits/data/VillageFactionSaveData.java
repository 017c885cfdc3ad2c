/*
 * Persists every village faction and NPC group as one SavedData entry in the overworld's data
 * storage. The object holds no state of its own. Loading fills the static VillageFactionManager
 * and VillageNPCGroupManager from the tag, and saving writes their current contents back. The
 * server-started hook forces loading, together with the slot data, so the managers are filled
 * early. Code that changes faction data marks this instance dirty via m_77762_ so the change is
 * written.
 */
package com.example.villagerecruits.data;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.structures.VillageSlotsSaveData;

import java.util.Collection;
import java.util.UUID;
import java.util.function.Function;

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
    /** A fresh instance (new world) starts with no factions and no groups. */
    public VillageFactionSaveData() {
        // Both a new world and load go through this constructor. Loading therefore first empties
        // the static managers, so factions and groups from a previously opened world do not stay
        // in memory.
        VillageFactionManager.getAllFactions().clear();
        VillageNPCGroupManager.loadGroups(new ListTag());
    }

    public static VillageFactionSaveData get(ServerLevel level) {
        // The passed level only supplies the server. The data is looked up in the overworld's
        // storage under "village_recruits_factions", read with load if saved, otherwise created
        // fresh.
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(VillageFactionSaveData::load, VillageFactionSaveData::new, "village_recruits_factions");
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        get(event.getServer().m_129783_());
        VillageSlotsSaveData.get(event.getServer().m_129783_());
    }

    public static VillageFactionSaveData load(CompoundTag tag) {
        VillageFactionSaveData data = new VillageFactionSaveData();
        synchronized (VillageFactionManager.FACTION_LOCK) {
            // Type 10 selects compound entries. A missing key yields an empty list, so an empty
            // tag loads no factions.
            ListTag list = tag.m_128437_("factions", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                // Factions are recreated by id. Integer and boolean fields absent from an entry
                // read as 0 and false.
                VillageFaction f = VillageFactionManager.getOrCreate(t.m_128461_("id"));
                // center is optional because save writes it only when non-null; if absent, the
                // field is left as it is.
                if (t.m_128441_("center")) f.center = BlockPos.m_122022_(t.m_128454_("center"));
                // Type 8 selects string entries, each a BlockPos packed into a long and written as
                // decimal text. Malformed text makes Long.parseLong throw out of load.
                readList(t.m_128437_("additionalCenters", 8), s -> BlockPos.m_122022_(Long.parseLong(s)), f.additionalCenters);
                f.centerLocked = t.m_128471_("centerLocked");
                f.buildOffset = t.m_128451_("buildOffset");
                f.economyPoints = t.m_128451_("economyPoints");
                f.expansionPoints = t.m_128451_("expansionPoints");
                // Malformed UUID text makes UUID.fromString throw out of load.
                readList(t.m_128437_("recruits", 8), UUID::fromString, f.recruits);
            }
        }
        VillageNPCGroupManager.loadGroups(tag.m_128437_("groups", 10));
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", f.id);
            // A null center is omitted, which matches the presence check in load.
            if (f.center != null) t.m_128356_("center", f.center.m_121878_());
            t.m_128365_("additionalCenters", writeList(f.additionalCenters, c -> Long.toString(c.m_121878_())));
            t.m_128379_("centerLocked", f.centerLocked);
            t.m_128405_("buildOffset", f.buildOffset);
            t.m_128405_("economyPoints", f.economyPoints);
            t.m_128405_("expansionPoints", f.expansionPoints);
            t.m_128365_("recruits", writeList(f.recruits, UUID::toString));
            list.add(t);
        }
        tag.m_128365_("factions", list);
        tag.m_128365_("groups", VillageNPCGroupManager.saveGroups());
        return tag;
    }

    /** Liste di stringhe (UUID, posizioni come long). */
    public static <T> ListTag writeList(Iterable<T> items, Function<T, String> toString) {
        // Generic so positions and UUIDs share one format: each item becomes one StringTag through
        // the given function.
        ListTag list = new ListTag();
        for (T item : items) list.add(StringTag.m_129297_(toString.apply(item)));
        return list;
    }

    public static <T, C extends Collection<T>> C readList(ListTag list, Function<String, T> parse, C out) {
        // Appends to out without clearing it, so entries already there are kept. Returns out so
        // the call can be chained.
        for (int i = 0; i < list.size(); i++) out.add(parse.apply(list.m_128778_(i)));
        return out;
    }
}
