// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.nbt;

public class StringTag implements Tag {
    final String value;

    StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    public String toString() { return value; }
}
