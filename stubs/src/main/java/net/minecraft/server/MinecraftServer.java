// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.*;
import net.minecraft.commands.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.world.scores.*;
import net.minecraftforge.common.*;
import net.minecraftforge.event.*;
import net.minecraftforge.event.server.*;
import net.minecraftforge.fml.*;

public class MinecraftServer {
    public final Scoreboard scoreboard = new Scoreboard();
    final PlayerList players = new PlayerList();
    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    final ServerLevel overworld;
    ServerPlayer player;

    MinecraftServer(Path worldDir) throws IOException { overworld = new ServerLevel(this, worldDir); }

    public static MinecraftServer start(Path worldDir) throws IOException {
        MinecraftServer s = new MinecraftServer(worldDir);
        ModLoadingContext.get().loadMods(worldDir);
        Commands.registerHostCommands(s.dispatcher);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(s.dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(s));
        s.player = s.joinPlayer("Player");
        return s;
    }

    public ServerPlayer joinPlayer(String name) {
        ServerPlayer p = new ServerPlayer(overworld, name);
        p.m_6034_(0.5, 64, 0.5);
        players.m_11314_().add(p);
        overworld.m_7967_(p);
        return p;
    }

    public ServerPlayer player() { return player; }
    /**
     * Only the overworld exists here, so this gives a one-element list, unlike Minecraft's several
     * dimensions.
     */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }
    public ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return players; }

    // what the player was told
    public String runCommand(String line) {
        int from = player.received.size();
        try {
            // Every command runs as the single joined player at permission level 4, where
            // Minecraft's console source has no entity.
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new CommandSourceStack(player, 4));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED));
        }
        return String.join("\n", player.received.subList(from, player.received.size()));
    }

    public void tickServer(int n) {
        for (int i = 0; i < n; i++) {
            overworld.gameTime++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
            overworld.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        }
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        try {
            overworld.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
