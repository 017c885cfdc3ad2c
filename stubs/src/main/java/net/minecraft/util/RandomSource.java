// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.util;

import java.util.*;

public class RandomSource {
    final Random r;

    RandomSource(long seed) { r = new Random(seed); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }
    public double m_188500_() { return r.nextDouble(); }
    public int m_188503_(int bound) { return r.nextInt(bound); }
    public float m_188501_() { return r.nextFloat(); }
}
