// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.level.*;

public class ServerChunkCache {
    final ServerLevel level;
    // chunk -> ("type r<radius> <value>" -> game time it expires at)
    public final Map<ChunkPos, Map<String, Long>> tickets = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        long until = type.lifespan() > 0 ? level.m_46467_() + type.lifespan() : Long.MAX_VALUE;
        tickets.computeIfAbsent(pos, k -> new LinkedHashMap<>()).put(type + " r" + radius + " " + value, until);
    }

    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        Map<String, Long> m = tickets.get(pos);
        if (m != null && m.remove(type + " r" + radius + " " + value) != null && m.isEmpty()) tickets.remove(pos);
    }

    public void tick() {
        long now = level.m_46467_();
        tickets.values().forEach(m -> m.values().removeIf(until -> until < now));
        tickets.values().removeIf(Map::isEmpty);
    }
}
