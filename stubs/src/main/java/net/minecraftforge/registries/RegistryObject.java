// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.registries;

public class RegistryObject<T> {
    private final T value;

    public RegistryObject(T value) { this.value = value; }

    public T get() { return value; }
}
