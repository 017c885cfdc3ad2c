package com.example.villagerecruits.structures;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Periodically builds structures in villages.
 *
 * Each village attempts a build once per {@link #BUILD_INTERVAL} ticks, on its own
 * staggered tick, and only when its next free slot lies in a loaded chunk.
 */
@Mod.EventBusSubscriber(modid = "village_recruits", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VillageAutoBuilder {
    private static int tickCounter = 0;
    // build attempt interval (game ticks).
    private static final int BUILD_INTERVAL = 100;

    private static final boolean DEBUG = false;

    /** Resets the internal scheduler. */
    public static void reset() {
        tickCounter = 0;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.side.isClient()) return;
        if (event.phase != TickEvent.Phase.END) return;

        // Shared by every world and village; it must advance exactly once per server tick, or the
        // offset check below would skip or repeat slots.
        tickCounter++;

        for (ServerLevel world : event.getServer().m_129785_()) {
            if (world != event.getServer().m_129783_()) continue; // villages are in the overworld
            // Snapshot, so the loop does not depend on later changes to the faction collection.
            VillageFaction[] allVillages = VillageFactionManager.getAllFactions().toArray(new VillageFaction[0]);
            if (allVillages.length == 0) continue;

            for (VillageFaction village : allVillages) {
                if (village.center == null) continue;
                if (!village.id.startsWith("village_")) continue;
                // Never build structures for rebel camps
                if (village.id.startsWith("village_rebel_")) continue;

                // Stable per-village offset so villages don't all build on the same tick.
                if (village.buildOffset == -1) {
                    // Drawn once and kept. The check below only passes when the value lies in
                    // 0..BUILD_INTERVAL-1.
                    village.buildOffset = world.f_46441_.m_188503_(BUILD_INTERVAL);
                }

                // Example: offset 37 attempts on ticks 37, 137, 237, so a village makes at most
                // one attempt per 100 ticks.
                if (tickCounter % BUILD_INTERVAL != village.buildOffset) continue;

                BlockPos operationCenter = village.center;
                // Slots are generated on the first due attempt, around the village center.
                if (VillageSlots.getSlots(village.id) == null) {
                    VillageSlots.generateSlots(world, village.id, operationCenter);
                }
                BlockPos slotCenter = VillageSlots.getFreeSlot(village.id);

                // Only build if a free slot exists and its chunk is already loaded.
                if (slotCenter == null || !world.m_46749_(slotCenter)) continue;

                boolean built = VillageBuildingManager.tryBuildStructure(world, village.id, slotCenter);
                // The slot is marked used and the save data updated only after a successful build.
                // A failed build leaves the slot to be picked again.
                if (built) {
                    VillageSlots.markUsed(village.id, slotCenter);
                    VillageSlotsSaveData.get(world).m_77762_();
                }
            }
        }
    }
}
