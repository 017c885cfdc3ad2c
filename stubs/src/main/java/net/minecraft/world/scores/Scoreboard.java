// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.scores;

import java.util.*;

public class Scoreboard {
    final Map<String, PlayerTeam> teams = new LinkedHashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }
    public PlayerTeam m_83492_(String name) { return teams.computeIfAbsent(name, PlayerTeam::new); }
    public Collection<PlayerTeam> m_83491_() { return teams.values(); }

    public PlayerTeam m_83500_(String member) {
        for (PlayerTeam t : teams.values()) if (t.players.contains(member)) return t;
        return null;
    }

    public boolean m_6546_(String member, PlayerTeam team) {
        teams.values().forEach(t -> t.players.remove(member));
        return team.players.add(member);
    }

    /**
     * Removing a name that is not on this team does nothing here, while Minecraft throws
     * IllegalStateException.
     */
    public void m_6519_(String member, PlayerTeam team) { team.players.remove(member); }
}
