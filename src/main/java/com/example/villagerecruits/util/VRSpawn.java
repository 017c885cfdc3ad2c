package com.example.villagerecruits.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Helper for generating safe deploy/reinforcement spots around a center.
 *
 * Avoids spawning units below ground, inside ceilings, or floating in mid-air
 * when y-level differs (hills/caves/etc.).
 */
public final class VRSpawn {

    private static final int VERTICAL_SEARCH = 8; // +/- blocks around target height
    private static final int MAX_SPOT_ATTEMPTS = 12;

    private VRSpawn() {}

    /**
     * Finds a standable spot on a ring around the center.
     *
     * @param radius distance from center
     * @param angle  direction in radians
     */
    public static BlockPos deploySpotAround(ServerLevel level, BlockPos center, double radius, double angle) {
        // Offsets are rounded to whole blocks. For example, radius 5 at angle 0 gives (x+5, z),
        // and at π/2 gives (x, z+5).
        int x = center.m_123341_() + (int) Math.round(Math.cos(angle) * radius);
        int z = center.m_123343_() + (int) Math.round(Math.sin(angle) * radius);

        BlockPos feet = groundSpotNearHeight(level, x, center.m_123342_(), z);
        if (feet != null) return feet;

        // Jitter a bit around the ring point.
        for (int i = 0; i < MAX_SPOT_ATTEMPTS; i++) {
            // For a draw in [0, 1), (r - 0.5) * 8 rounds to a horizontal offset of -4..4 blocks.
            int jx = x + (int) Math.round((level.f_46441_.m_188500_() - 0.5) * VERTICAL_SEARCH);
            int jz = z + (int) Math.round((level.f_46441_.m_188500_() - 0.5) * VERTICAL_SEARCH);
            feet = groundSpotNearHeight(level, jx, center.m_123342_(), jz);
            if (feet != null) return feet;
        }

        // Last resort: place on surface height.
        int sy = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, sy, z);
    }

    /**
     * Searches a small vertical window near targetY for a valid 2-block-tall standing position with solid ground.
     * Returns feet position (y=feet y).
     */
    public static BlockPos groundSpotNearHeight(ServerLevel level, int x, int targetY, int z) {
        for (int d = 0; d <= VERTICAL_SEARCH; d++) {
            // Checks targetY first, then below before above at growing distance. For d=1 that is
            // y-1 then y+1, so the lower spot wins ties; at most 17 heights are checked.
            int[] ys = (d == 0) ? new int[]{0} : new int[]{-1, 1};
            for (int sign : ys) {
                BlockPos feet = new BlockPos(x, targetY + d * sign, z);
                if (isStandable(level, feet)) return feet;
            }
        }
        return null;
    }

    public static boolean isStandable(ServerLevel level, BlockPos feet) {
        BlockPos head = feet.m_7494_();
        BlockPos below = feet.m_7495_();

        // Must have empty body/head space.
        if (!level.m_8055_(feet).m_60812_(level, feet).m_83281_()) return false;
        if (!level.m_8055_(head).m_60812_(level, head).m_83281_()) return false;

        // Must have a real supporting block.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }
}
