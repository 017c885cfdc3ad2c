// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.level.*;

public class ServerChunkCache {
    final ServerLevel level;
    public final Map<ChunkPos, Long> tickets = new HashMap<>(); // chunk -> game time its ticket expires at (one ticket a chunk here)

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.put(pos, type.lifespan() > 0 ? level.m_46467_() + type.lifespan() : Long.MAX_VALUE);
    }

    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) { tickets.remove(pos); }

    public void tick() { tickets.values().removeIf(until -> until < level.m_46467_()); }
}
