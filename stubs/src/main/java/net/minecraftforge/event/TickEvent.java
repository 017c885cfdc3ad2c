// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.event;

import net.minecraft.server.*;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.*;

public abstract class TickEvent extends Event {
    public enum Phase { START, END }

    public final Phase phase;
    public final LogicalSide side = LogicalSide.SERVER;

    protected TickEvent(Phase phase) { this.phase = phase; }

    public static class ServerTickEvent extends TickEvent {
        final MinecraftServer server;

        public ServerTickEvent(Phase phase, MinecraftServer server) { super(phase); this.server = server; }

        public MinecraftServer getServer() { return server; }
    }
}
