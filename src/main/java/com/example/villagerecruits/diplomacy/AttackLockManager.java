package com.example.villagerecruits.diplomacy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** Blocca per 3600 tick un centro appena attaccato (da chiunque), cosi' nessuno lo riattacca subito. */
public final class AttackLockManager {
    private static final Map<BlockPos, Long> LOCKED_AT = new HashMap<>();

    public static void lock(BlockPos center, String attackerId, long now) {
        LOCKED_AT.put(center, now);
    }

    public static boolean isLocked(BlockPos center, long now) {
        Long at = LOCKED_AT.get(center);
        return at != null && now - at < 3600L;
    }
}
