package com.example.villagerecruits.diplomacy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** Blocca un centro appena attaccato, cosi' nessuno lo attacca di nuovo subito. */
public final class AttackLockManager {
    private AttackLockManager() {}

    private static final long LOCK_TICKS = 3600L;
    /** center -> game time of the last attack on it (whoever the attacker). */
    private static final Map<BlockPos, Long> LOCKED_AT = new HashMap<>();

    public static void lock(BlockPos center, String attackerId, long now) {
        LOCKED_AT.put(center, now);
    }

    public static boolean isLocked(BlockPos center, long now) {
        Long at = LOCKED_AT.get(center);
        if (at != null && now - at >= LOCK_TICKS) LOCKED_AT.remove(center);
        return at != null && now - at < LOCK_TICKS;
    }
}
