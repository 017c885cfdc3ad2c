// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag m_128728_(int i) { return get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String m_128778_(int i) { return get(i) instanceof StringTag s ? s.value() : ""; }
}
