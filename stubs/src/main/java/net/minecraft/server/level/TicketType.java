// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    final String name;
    public final long lifespan;

    TicketType(String name, long lifespan) { this.name = name; this.lifespan = lifespan; }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, long lifespan) { return new TicketType<>(name, lifespan); }

    @Override public String toString() { return name; }
}
