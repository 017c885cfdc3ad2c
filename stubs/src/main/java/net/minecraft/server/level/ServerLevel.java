// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    final ServerChunkCache chunks = new ServerChunkCache(this);
    final DimensionDataStorage data;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dim) {
        super(server, dim);
        data = new DimensionDataStorage(server.worldDir().resolve("data"));
    }

    public Entity m_8791_(UUID id) { return entities.get(id); }
    public ServerChunkCache m_7726_() { return chunks; }
    public DimensionDataStorage m_8895_() { return data; }
    public Iterable<Entity> m_8583_() { return new ArrayList<>(entities.values()); }
    @Override public ServerScoreboard m_6188_() { return m_7654_().scoreboard; }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    // host: one tick of every living entity, then ticket expiry
    public void tick() {
        for (Entity e : new ArrayList<>(entities.values())) if (e.m_6084_()) e.tick();
        chunks.tick();
    }

    // level.dat: "gameTime nextId", then "x y z block" for each changed block
    public void load(Path f) throws IOException {
        if (!Files.exists(f)) return;
        List<String> lines = Files.readAllLines(f);
        String[] h = lines.get(0).split(" ");
        gameTime = Long.parseLong(h[0]);
        nextId = Long.parseLong(h[1]);
        for (String l : lines.subList(1, lines.size())) {
            String[] p = l.split(" ");
            blocks.put(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])), Block.byId(p[3]).m_49966_());
        }
    }

    public void save(Path f) throws IOException {
        StringBuilder sb = new StringBuilder(gameTime + " " + nextId + "\n");
        blocks.forEach((p, s) -> sb.append(p.m_123341_()).append(' ').append(p.m_123342_()).append(' ')
                .append(p.m_123343_()).append(' ').append(s.m_60734_().id).append('\n'));
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
        data.save();
    }
}
