// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.scores;

import java.util.*;

public class PlayerTeam extends Team {
    final String name;
    final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(String name) { this.name = name; }

    public String m_5758_() { return name; }
    public Collection<String> m_6809_() { return players; }
}
