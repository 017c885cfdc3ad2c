// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.util;

import java.util.*;

public class RandomSource extends Random {
    RandomSource(long seed) { super(seed); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }
    public double m_188500_() { return nextDouble(); }
    public int m_188503_(int bound) { return nextInt(bound); }
    public float m_188501_() { return nextFloat(); }
}
