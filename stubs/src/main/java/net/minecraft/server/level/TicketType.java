// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server.level;

import java.util.*;

public record TicketType<T>(String name, long lifespan) {
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, long lifespan) { return new TicketType<>(name, lifespan); }
}
