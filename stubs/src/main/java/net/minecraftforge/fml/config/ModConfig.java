// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON }
}
