// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.registries;

public record RegistryObject<T>(T value) {
    public T get() { return value; }
}
