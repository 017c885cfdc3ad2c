package com.example.villagerecruits.assessment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/** Forza militare di una fazione (recruit vivi) e minacce contro di essa. */
public class FactionAssessment {
    /** Somma della forza delle fazioni nemiche. */
    public double threatLevel;
    public double militaryStrength;
    public final List<String> enemies = new ArrayList<>();
    final List<BlockPos> positions = new ArrayList<>();

    public int enemyCount() {
        return enemies.size();
    }

    /** Recruit entro radius (in orizzontale) dal centro. */
    public double localStrengthNear(BlockPos center, double radius) {
        int n = 0;
        for (BlockPos p : positions) {
            double dx = p.m_123341_() - center.m_123341_(), dz = p.m_123343_() - center.m_123343_();
            if (dx * dx + dz * dz <= radius * radius) n++;
        }
        return n;
    }
}
