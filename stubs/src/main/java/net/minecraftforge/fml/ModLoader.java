// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.fml;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import net.minecraftforge.common.*;
import net.minecraftforge.fml.common.*;

// finds the mods in the class path directories: once per JVM; their configs are read for each world
public class ModLoader {
    static boolean loaded;

    public static synchronized void loadMods(Path worldDir) {
        if (!loaded) construct();
        loaded = true;
        ModLoadingContext.get().configs.forEach((file, spec) -> spec.load(worldDir.resolve("config").resolve(file)));
    }

    static void construct() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<String> names = new TreeSet<>();
        try {
            for (URL u : Collections.list(loader.getResources(""))) {
                if (!u.getProtocol().equals("file")) continue;
                Path root = Path.of(u.toURI());
                try (var files = Files.walk(root)) {
                    files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '.'))
                            .filter(n -> n.endsWith(".class")).forEach(n -> names.add(n.substring(0, n.length() - 6)));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (String name : names) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (LinkageError | ClassNotFoundException e) {
                continue;
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                ModLoadingContext.get().activeModId = mod.value();
                try {
                    c.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot construct mod " + mod.value(), e);
                }
            }
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && sub.bus() == Mod.EventBusSubscriber.Bus.FORGE) MinecraftForge.EVENT_BUS.register(c);
        }
    }
}
