// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.resources;

public class ResourceKey<T> { }
