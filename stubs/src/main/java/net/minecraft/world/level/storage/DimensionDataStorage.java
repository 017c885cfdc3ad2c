// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.level.storage;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;

// <dir>/<name>.dat: the data's CompoundTag, Java-serialized
public class DimensionDataStorage {
    final Path dir;
    final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData d = cache.get(name);
        if (d == null) {
            try (var in = new ObjectInputStream(Files.newInputStream(dir.resolve(name + ".dat")))) {
                d = load.apply((CompoundTag) in.readObject());
            } catch (NoSuchFileException e) {
                d = create.get();
            } catch (IOException | ClassNotFoundException e) {
                // An unreadable file throws here, while Minecraft logs the error and creates fresh
                // data instead.
                throw new IllegalStateException(e);
            }
            cache.put(name, d);
        }
        return (T) d;
    }

    public void save() throws IOException {
        Files.createDirectories(dir);
        for (var e : cache.entrySet())
            if (e.getValue().m_77764_()) {
                try (var out = new ObjectOutputStream(Files.newOutputStream(dir.resolve(e.getKey() + ".dat")))) {
                    out.writeObject(e.getValue().m_7176_(new CompoundTag()));
                }
                e.getValue().dirty = false;
            }
    }
}
