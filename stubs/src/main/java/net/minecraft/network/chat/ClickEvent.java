// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { RUN_COMMAND }

    public String m_130623_() { return value; }
}
