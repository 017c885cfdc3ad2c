// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server.level;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.storage.*;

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
    public ServerScoreboard m_6188_() { return m_7654_().scoreboard; }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public void tick() {
        for (Entity e : new ArrayList<>(entities.values())) if (e.m_6084_()) e.tick();
        chunks.tick();
    }

    // level.dat: "gameTime nextId", then "x y z block" per changed block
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
        blocks.forEach((p, s) -> sb.append(p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " " + s.m_60734_().id + "\n"));
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
        data.save();
    }
}
