// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.scores;

import java.util.*;

public abstract class Team {
    public abstract String m_5758_();
    public abstract Collection<String> m_6809_();
}
