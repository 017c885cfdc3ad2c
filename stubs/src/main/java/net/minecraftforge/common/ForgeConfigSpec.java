// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.Reader;
import java.nio.file.*;
import java.util.*;

/** Values come from a TOML file (key "section.name"); a missing file, key or bad value gives the default. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Host side (ModLoader): reads the file, or resets every value to its default when there is none. */
    public void load(Path file) {
        Config cfg = null;
        if (Files.isRegularFile(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                cfg = new TomlParser().parse(r);
            } catch (Exception e) {
                System.err.println("Bad config " + file + " (" + e.getMessage() + "), using defaults");
            }
        }
        for (ConfigValue<?> v : values) v.load(cfg == null ? null : cfg.get(v.path));
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String... lines) { return this; }
        public Builder push(String path) { section.addAll(List.of(path.split("\\."))); return this; }
        public Builder pop() { section.remove(section.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }
        private List<String> path(String name) {
            List<String> p = new ArrayList<>(section);
            p.addAll(List.of(name.split("\\.")));
            return p;
        }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(path(name), def)); }
        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(path(name), def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(path(name), def, min, max)); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public abstract static class ConfigValue<T> {
        final List<String> path;
        final T def;
        private T value;

        ConfigValue(List<String> path, T def) { this.path = path; this.def = def; this.value = def; }

        public T get() { return value; }
        public void set(T v) { value = v; }

        /** The TOML value converted, or null if it does not fit. */
        abstract T convert(Object raw);

        void load(Object raw) {
            T v = raw == null ? null : convert(raw);
            value = v == null ? def : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def); }
        Boolean convert(Object raw) { return raw instanceof Boolean b ? b : null; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;
        IntValue(List<String> path, int def, int min, int max) { super(path, def); this.min = min; this.max = max; }
        Integer convert(Object raw) {
            if (!(raw instanceof Number n) || n.doubleValue() != n.longValue()) return null;
            return n.longValue() < min || n.longValue() > max ? null : n.intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;
        DoubleValue(List<String> path, double def, double min, double max) { super(path, def); this.min = min; this.max = max; }
        Double convert(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null;
        }
    }
}
