// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag extends LinkedHashMap<String, Object> implements Tag {
    public Tag m_128365_(String k, Tag t) { put(k, t); return t; }
    /**
     * The element type argument is ignored; Minecraft gives an empty list when the stored list
     * holds another type.
     */
    public ListTag m_128437_(String k, int type) { return get(k) instanceof ListTag l ? l : new ListTag(); }
    public boolean m_128441_(String k) { return containsKey(k); }
    public void m_128356_(String k, long v) { put(k, v); }
    public long m_128454_(String k) { return get(k) instanceof Number n ? n.longValue() : 0; }
    public void m_128405_(String k, int v) { put(k, v); }
    public int m_128451_(String k) { return get(k) instanceof Number n ? n.intValue() : 0; }
    public void m_128379_(String k, boolean v) { put(k, v); }
    public boolean m_128471_(String k) { return get(k) instanceof Boolean b && b; }
    public void m_128359_(String k, String v) { put(k, StringTag.m_129297_(v)); }
    public String m_128461_(String k) { return get(k) instanceof StringTag s ? s.value() : ""; }
    public void m_128473_(String k) { remove(k); }
}
