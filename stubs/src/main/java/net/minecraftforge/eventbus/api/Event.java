// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.eventbus.api;

public class Event {
    boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
