// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.*;
import com.electronwill.nightconfig.toml.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class ForgeConfigSpec {
    final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

    // a missing file or key, or a bad value: the default
    public void load(Path file) {
        Config cfg = Config.inMemory();
        try {
            if (Files.exists(file)) cfg = new TomlParser().parse(Files.readString(file));
        } catch (Exception e) {
            System.err.println("Bad config, using defaults: " + e);
        }
        // The file is only read here, while Forge also writes missing or corrected values back
        // into it.
        for (var v : values.entrySet()) v.getValue().load(cfg.get(v.getKey()));
    }

    public static class Builder {
        final ForgeConfigSpec spec = new ForgeConfigSpec();
        String section = "";

        public Builder push(String name) { section += name + "."; return this; }
        /**
         * Popping with no section open leaves the path empty here, while Forge rejects it with an
         * exception.
         */
        public Builder pop() { section = section.substring(0, section.lastIndexOf('.', section.length() - 2) + 1); return this; }

        <V extends ConfigValue<?>> V add(String name, V v) { spec.values.put(section + name, v); return v; }

        public BooleanValue define(String name, boolean def) { return add(name, new BooleanValue(def)); }
        public IntValue defineInRange(String name, int def, int min, int max) { return add(name, new IntValue(def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(name, new DoubleValue(def, min, max)); }
        public ForgeConfigSpec build() { return spec; }
    }

    public static class ConfigValue<T> {
        final T def;
        final Function<Object, T> read; // the file's value; null when missing, of the wrong type or out of range
        T value;

        ConfigValue(T def, Function<Object, T> read) { this.def = value = def; this.read = read; }

        /**
         * Before load this gives the default here, while Forge throws IllegalStateException when
         * the config is not loaded yet.
         */
        public T get() { return value; }

        void load(Object raw) { value = Objects.requireNonNullElse(read.apply(raw), def); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def, raw -> raw instanceof Boolean b ? b : null); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def, int min, int max) { super(def, raw -> raw instanceof Integer i && i >= min && i <= max ? i : null); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double def, double min, double max) { super(def, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null); }
    }
}
