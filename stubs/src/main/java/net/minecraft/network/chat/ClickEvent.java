// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action { RUN_COMMAND, SUGGEST_COMMAND }

    public final Action action;
    final String value;

    public ClickEvent(Action action, String value) { this.action = action; this.value = value; }

    public String m_130623_() { return value; }
}
