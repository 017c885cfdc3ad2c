// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);
    boolean post(Event event);
}
