// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server.level;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.storage.*;

public class ServerLevel extends Level {
    final ServerChunkCache chunks = new ServerChunkCache(this);
    final DimensionDataStorage data;
    final Path blockFile; // level.dat: "x y z block" per changed block

    public ServerLevel(MinecraftServer server, Path worldDir) throws IOException {
        super(server);
        data = new DimensionDataStorage(worldDir.resolve("data"));
        blockFile = worldDir.resolve("level.dat");
        if (Files.exists(blockFile))
            for (String line : Files.readAllLines(blockFile)) {
                String[] p = line.split(" ");
                blocks.put(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])), Block.byId(p[3]).m_49966_());
            }
    }

    public Entity m_8791_(UUID id) { return entities.get(id); }
    public ServerChunkCache m_7726_() { return chunks; }
    public DimensionDataStorage m_8895_() { return data; }
    public Iterable<Entity> m_8583_() { return new ArrayList<>(entities.values()); }
    public List<ServerPlayer> m_6907_() { return m_7654_().m_6846_().m_11314_(); }

    public void tick() {
        for (Entity e : m_8583_()) if (e.m_6084_()) e.tick();
        chunks.tick();
    }

    /**
     * Writes changed blocks as text lines to level.dat, whereas Minecraft keeps blocks in region
     * files and level.dat holds NBT world settings.
     */
    public void save() throws IOException {
        StringBuilder sb = new StringBuilder();
        blocks.forEach((p, s) -> sb.append(p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " " + s.m_60734_().id + "\n"));
        Files.createDirectories(blockFile.getParent());
        Files.writeString(blockFile, sb);
        data.save();
    }
}
