// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.*;
import com.electronwill.nightconfig.toml.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class ForgeConfigSpec {
    final List<ConfigValue<?>> values = new ArrayList<>();

    // missing file, key or bad value: the default
    public void load(Path file) {
        Config cfg = null;
        if (Files.isRegularFile(file)) {
            try (var r = Files.newBufferedReader(file)) {
                cfg = new TomlParser().parse(r);
            } catch (Exception e) {
                System.err.println("Bad config " + file + " (" + e.getMessage() + "), using defaults");
            }
        }
        for (ConfigValue<?> v : values) v.load(cfg == null ? null : cfg.get(v.path));
    }

    public static class Builder {
        final List<String> section = new ArrayList<>();
        final ForgeConfigSpec spec = new ForgeConfigSpec();

        public Builder comment(String... lines) { return this; }
        public Builder push(String path) { section.addAll(List.of(path.split("\\."))); return this; }
        public Builder pop() { section.remove(section.size() - 1); return this; }

        <V extends ConfigValue<?>> V add(V v, String name) {
            v.path.addAll(section);
            v.path.addAll(List.of(name.split("\\.")));
            spec.values.add(v);
            return v;
        }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(def), name); }
        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(def, min, max), name); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(def, min, max), name); }
        public ForgeConfigSpec build() { return spec; }
    }

    public static class ConfigValue<T> {
        final List<String> path = new ArrayList<>();
        final T def;
        final Function<Object, T> convert;
        T value;

        ConfigValue(T def, Function<Object, T> convert) { this.def = value = def; this.convert = convert; }

        public T get() { return value; }
        public void set(T v) { value = v; }

        void load(Object raw) {
            T v = raw == null ? null : convert.apply(raw);
            value = v == null ? def : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def, raw -> raw instanceof Boolean b ? b : null); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def, int min, int max) {
            super(def, raw -> raw instanceof Number n && n.doubleValue() == n.longValue() && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double def, double min, double max) {
            super(def, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }
}
