// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.*;

public class MutableComponent implements Component {
    final String text;
    final List<Component> siblings = new ArrayList<>();
    Style style = Style.f_131099_;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131140_(f); return this; }
    /**
     * Replaces the style outright; Minecraft merges, keeping fields the new style leaves unset.
     */
    public MutableComponent m_130948_(Style s) { style = s; return this; }

    public String getString() {
        String s = text;
        for (Component c : siblings) s += c.getString();
        return s;
    }

    public Style m_7383_() { return style; }
    public List<Component> m_7360_() { return siblings; }
}
