// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class: its static @SubscribeEvent methods; any other object: its instance ones. */
    void register(Object target);
    /** Returns true if the event ended cancelled. */
    boolean post(Event event);
}
