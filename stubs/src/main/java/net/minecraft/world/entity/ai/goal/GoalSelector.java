// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    final TreeMap<Integer, List<Goal>> goals = new TreeMap<>();
    final Set<Goal> running = new HashSet<>();

    public void m_25352_(int priority, Goal g) { goals.computeIfAbsent(priority, k -> new ArrayList<>()).add(g); }

    public void tick() {
        List<Goal> all = new ArrayList<>();
        goals.values().forEach(all::addAll);
        for (Goal g : all) if (running.contains(g) && !g.m_8045_()) { g.m_8041_(); running.remove(g); }
        for (Goal g : all) if (!running.contains(g) && g.m_8036_()) { g.m_8056_(); running.add(g); }
        for (Goal g : all) if (running.contains(g)) g.m_8037_();
    }
}
