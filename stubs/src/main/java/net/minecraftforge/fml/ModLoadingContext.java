// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.fml;

import java.util.*;
import net.minecraftforge.common.*;
import net.minecraftforge.fml.config.*;

public class ModLoadingContext {
    static final ModLoadingContext INSTANCE = new ModLoadingContext();
    String activeModId = "";
    final Map<String, ForgeConfigSpec> configs = new LinkedHashMap<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml", spec);
    }
}
