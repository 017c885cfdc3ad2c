package com.example.villagerecruits.events;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Nessun mob ostile spawna dentro un villaggio.
 *
 * <p>Blocca {@link MobSpawnEvent.FinalizeSpawn} nell'Overworld per ogni mostro
 * ({@link MobCategory#MONSTER}) che apparirebbe entro {@code MOB_SPAWN_BLOCK_RADIUS}
 * blocchi (sul piano orizzontale) da un centro di villaggio.</p>
 *
 * <p>I centri vengono letti da {@link VillageClaimIntegration#getAllCentersWithFactions}
 * e dalle faction locali (con cache breve per limitare il carico).</p>
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public final class MobSpawnProtection {

    /** TTL (tick) della cache dei centri, per non ricalcolarli a ogni singolo spawn. */
    private static final long CACHE_TTL_TICKS = 100; // 5 s

    /**
     * Long.MIN_VALUE means "never filled". The extra test in centers() is needed because now minus
     * Long.MIN_VALUE overflows to a negative number and would look fresh.
     */
    private static long cacheStamp = Long.MIN_VALUE;
    /**
     * One cache is shared by every call, and it is only ever filled from the level that passes the
     * dimension check.
     */
    private static List<BlockPos> cachedCenters = new ArrayList<>();

    private MobSpawnProtection() {}

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!VRConfig.COMMON.MOB_SPAWN_BLOCK_ENABLED.get()) return;
        // solo mob ostili
        if (event.getEntity().m_6095_().m_20674_() != MobCategory.MONSTER) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;

        int radius = VRConfig.COMMON.MOB_SPAWN_BLOCK_RADIUS.get();
        // A radius of zero or less turns the protection off, even when it is enabled.
        if (radius <= 0) return;
        // The square is computed as a long, because a radius above 46340 would overflow an int.
        long radiusSq = (long) radius * radius;

        double x = event.getX();
        double z = event.getZ();

        for (BlockPos c : centers(level)) {
            double dx = c.m_123341_() - x;
            double dz = c.m_123343_() - z;
            // Only horizontal distance is compared, so a spawn in a cave deep under a center is
            // blocked too. With radius 64, a spawn 40 blocks east and 50 north is at 4100, above
            // 4096, so it is allowed.
            if (dx * dx + dz * dz <= radiusSq) {
                event.setSpawnCancelled(true);
                return;
            }
        }
    }

    /** Centri di tutti i villaggi (claim + faction locali), in cache per {@link #CACHE_TTL_TICKS}. */
    private static List<BlockPos> centers(ServerLevel level) {
        long now = level.m_46467_();
        // The list is rebuilt at most once every 100 ticks. Centers added in the meantime are not
        // protected until the next rebuild.
        if (now - cacheStamp <= CACHE_TTL_TICKS && cacheStamp != Long.MIN_VALUE) {
            return cachedCenters;
        }
        cacheStamp = now;

        List<BlockPos> list = new ArrayList<>();
        // 1) centri registrati nei claim
        try {
            // A failure in the claim lookup is swallowed, so centers from the local factions still
            // protect spawns.
            list.addAll(VillageClaimIntegration.getAllCentersWithFactions(level).keySet());
        } catch (Throwable ignored) {}
        // 2) centri registrati nelle faction locali
        synchronized (VillageFactionManager.FACTION_LOCK) {
            for (VillageFaction f : VillageFactionManager.getAllFactions()) {
                for (BlockPos c : VillageFactionManager.getAllCentersOfFaction(f)) {
                    // The two sources can list the same center twice, which does not affect the
                    // distance test.
                    if (c != null) list.add(c);
                }
            }
        }
        cachedCenters = list;
        return cachedCenters;
    }
}
