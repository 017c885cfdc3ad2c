// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.network.chat;

import net.minecraft.*;

public record Style(ChatFormatting color, Boolean bold, ClickEvent click, HoverEvent hover) {
    public static final Style f_131099_ = new Style(null, null, null, null);

    public Style m_131140_(ChatFormatting c) { return new Style(c, bold, click, hover); }
    public Style m_131136_(Boolean b) { return new Style(color, b, click, hover); }
    public Style m_131142_(ClickEvent e) { return new Style(color, bold, e, hover); }
    public Style m_131144_(HoverEvent e) { return new Style(color, bold, click, e); }
    public ClickEvent m_131182_() { return click; }
}
