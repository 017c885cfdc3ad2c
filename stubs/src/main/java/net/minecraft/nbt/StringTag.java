// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }
}
