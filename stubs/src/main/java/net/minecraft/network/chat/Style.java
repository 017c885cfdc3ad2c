// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.network.chat;

import net.minecraft.*;

// bold and hover text are not shown here
public record Style(ChatFormatting color, ClickEvent click) {
    public static final Style f_131099_ = new Style(null, null);

    public Style m_131140_(ChatFormatting c) { return new Style(c, click); }
    public Style m_131136_(Boolean b) { return this; }
    public Style m_131142_(ClickEvent e) { return new Style(color, e); }
    public Style m_131144_(HoverEvent e) { return this; }
    public ClickEvent m_131182_() { return click; }
}
