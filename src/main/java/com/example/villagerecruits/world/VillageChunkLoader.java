package com.example.villagerecruits.world;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps one chunk ticket per village (or arbitrary center) for a requested number of ticks.
 *
 * {@link #hold} is idempotent: repeat calls only extend the release tick if the new
 * request asks for a longer window, so it is safe to call repeatedly with a short duration.
 *
 * The held map is cleared on {@link ServerStoppingEvent}.
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public final class VillageChunkLoader {

    /** Ticket distance passed to the chunk source. */
    private static final int LOGICAL_CHUNK_RADIUS = 2;

    /**
     * Larger than RENEW_EVERY, so a held ticket is re-added before its lifespan runs out.
     */
    private static final int TICKET_LIFESPAN = 600;
    /** Refresh held tickets every 100 ticks for as long as they are held. */
    private static final int RENEW_EVERY = 100;

    private static final TicketType<ChunkPos> VR_HOLD =
        TicketType.m_9465_(
            "village_recruits_hold",
            Comparator.comparingLong(ChunkPos::m_45588_),
            TICKET_LIFESPAN
        );

    /**
     * Maps a chunk to the game time at which its ticket is released. Keyed by chunk only, not by
     * level.
     */
    private static final Map<ChunkPos, Long> HELD = new HashMap<>();

    private VillageChunkLoader() {}

    /**
     * Hold the chunk at {@code center} for at least {@code durationTicks}.
     * Idempotent: the TicketType key is the center chunk itself, so repeated
     * calls for the same chunk only update the release tick if the new
     * request asks for a longer window.
     */
    public static void hold(ServerLevel level, BlockPos center, long durationTicks) {
        if (level == null || center == null || durationTicks <= 0L) return;
        ChunkPos cp = new ChunkPos(center);
        long until = level.m_46467_() + durationTicks;

        Long existing = HELD.get(cp);
        if (existing == null) {
            // The ticket is added only on the first hold; later calls only move the release time.
            level.m_7726_().m_8387_(VR_HOLD, cp, LOGICAL_CHUNK_RADIUS, cp);
        }
        // Example: at time 1000, a 200-tick hold sets 1200. A 50-tick hold at 1100 gives 1150 and
        // keeps 1200.
        if (existing == null || until > existing) HELD.put(cp, until);
    }

    /** Release expired tickets and refresh existing ones. */
    public static void tick(ServerLevel level) {
        if (HELD.isEmpty()) return;
        long now = level.m_46467_();
        // Refresh happens only when tick() runs at a game time that is an exact multiple of 100.
        boolean renew = (now % RENEW_EVERY) == 0L;
        Iterator<Map.Entry<ChunkPos, Long>> it = HELD.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ChunkPos, Long> e = it.next();
            ChunkPos cp = e.getKey();
            // Release is inclusive: an entry until 1200 goes on the call at time 1200.
            if (now >= e.getValue()) {
                level.m_7726_().m_8438_(VR_HOLD, cp, LOGICAL_CHUNK_RADIUS, cp);
                it.remove();
            } else if (renew) {
                level.m_7726_().m_8387_(VR_HOLD, cp, LOGICAL_CHUNK_RADIUS, cp);
            }
        }
    }

    public static boolean isHeld(BlockPos center) {
        return center != null && HELD.containsKey(new ChunkPos(center));
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        HELD.clear();
    }
}
