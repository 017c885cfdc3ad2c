// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.fml;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import net.minecraftforge.common.*;
import net.minecraftforge.fml.common.*;
import net.minecraftforge.fml.config.*;

// also finds the mods in the class path directories, once per JVM; their configs are read for each world
public class ModLoadingContext {
    static final ModLoadingContext INSTANCE = new ModLoadingContext();
    String activeModId;
    final Map<String, ForgeConfigSpec> configs = new HashMap<>();
    boolean loaded;

    /**
     * A single shared instance serves every caller in this stub, unlike Forge, which keeps a
     * separate context per thread.
     */
    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.put(activeModId + "-" + type.name().toLowerCase() + ".toml", spec); }

    public void loadMods(Path worldDir) {
        try {
            if (!loaded) construct();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        loaded = true;
        configs.forEach((file, spec) -> spec.load(worldDir.resolve("config").resolve(file)));
    }

    void construct() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL u : Collections.list(loader.getResources("")))
            if (u.getProtocol().equals("file")) {
                Path root = Path.of(u.toURI());
                try (var files = Files.walk(root)) {
                    for (Path p : files.sorted().toList()) {
                        String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                        if (name.endsWith(".class")) load(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
            }
    }

    void load(Class<?> c) throws Exception {
        Mod mod = c.getAnnotation(Mod.class);
        if (mod != null) {
            activeModId = mod.value();
            c.getDeclaredConstructor().newInstance();
        }
        Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
        // Subscribers marked for the MOD bus are never registered in this stub, unlike Forge,
        // which registers them on the mod's own event bus.
        if (sub != null && sub.bus() == Mod.EventBusSubscriber.Bus.FORGE) MinecraftForge.EVENT_BUS.register(c);
    }
}
