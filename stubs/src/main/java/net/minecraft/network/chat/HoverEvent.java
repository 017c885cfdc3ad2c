// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.network.chat;

public class HoverEvent {
    public static class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();
    }

    public <T> HoverEvent(Action<T> action, T value) { }
}
