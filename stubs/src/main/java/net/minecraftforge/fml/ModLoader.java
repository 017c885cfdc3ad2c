// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.fml;

import java.io.File;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

/** Host side (MinecraftServer.start): finds the mods in the class path directories like Forge does. */
public class ModLoader {
    private static final List<String> SKIP = List.of("net/minecraft/", "net/minecraftforge/", "com/mojang/", "com/talhanation/");
    private static boolean loaded;

    /** Mods are found and built once per JVM; their configs are read again for each world. */
    public static synchronized void loadMods(Path worldDir) {
        if (!loaded) construct();
        loaded = true;
        ModLoadingContext.get().configs.forEach((file, spec) -> spec.load(worldDir.resolve("config").resolve(file)));
    }

    private static void construct() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<String> names = new TreeSet<>();
        try {
            // the loader's roots too, for launchers (exec:java, surefire jars) that keep them out of java.class.path
            Set<Path> roots = new LinkedHashSet<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) roots.add(Path.of(entry).toAbsolutePath());
            for (URL u : Collections.list(loader.getResources(""))) if (u.getProtocol().equals("file")) roots.add(Path.of(u.toURI()));
            for (Path root : roots) {
                if (!Files.isDirectory(root)) continue;
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                            .filter(n -> n.endsWith(".class") && !n.endsWith("-info.class") && SKIP.stream().noneMatch(n::startsWith))
                            .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ModLoadingContext ctx = ModLoadingContext.get();
        for (String name : names) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (LinkageError | ClassNotFoundException e) {
                continue;
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                ctx.activeModId = mod.value();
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
