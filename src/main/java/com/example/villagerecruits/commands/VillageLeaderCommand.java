/*
 * Provides a village_leader command tree whose subcommands each resolve the calling ServerPlayer
 * and pass the request to LeaderInteractionManager, PlayerRebellionManager or LeaderHireManager.
 * The hire branch works in stages: with no argument it opens the hire menu, with a type it opens
 * group selection, and with both type and group it performs the hire. A client can therefore drive
 * the flow by running each deeper form in turn. No permission requirement is attached to any node.
 * Every handler returns 1 once a player is found and the request is handed on, whatever the
 * manager then does.
 */
package com.example.villagerecruits.commands;

import com.example.villagerecruits.diplomacy.LeaderHireManager;
import com.example.villagerecruits.diplomacy.LeaderInteractionManager;
import com.example.villagerecruits.rebellion.PlayerRebellionManager;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

public class VillageLeaderCommand {
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("village_leader")
                        .then(Commands.m_82127_("food").executes(c -> food(c.getSource())))
                        .then(Commands.m_82127_("warlist").executes(c -> warlist(c.getSource())))
                        .then(Commands.m_82127_("war").then(Commands.m_82129_("faction", StringArgumentType.string())
                                .executes(c -> war(c.getSource(), StringArgumentType.getString(c, "faction")))))
                        .then(Commands.m_82127_("rebel").executes(c -> rebel(c.getSource())))
                        .then(Commands.m_82127_("hire")
                                .executes(c -> hireMenu(c.getSource()))
                                .then(Commands.m_82129_("type", StringArgumentType.string())
                                        .executes(c -> chooseGroup(c.getSource(), StringArgumentType.getString(c, "type")))
                                        .then(Commands.m_82129_("group", StringArgumentType.string())
                                                .executes(c -> hire(c.getSource(), StringArgumentType.getString(c, "type"), StringArgumentType.getString(c, "group"))))))
        );
    }

    /**
     * Each handler follows the same pattern: resolve the player, return 0 if there is none,
     * otherwise pass the request on and return 1.
     */
    private static int food(CommandSourceStack source) { ServerPlayer p = asPlayer(source); if (p == null) return 0; LeaderInteractionManager.giveFood(p); return 1; }
    private static int warlist(CommandSourceStack source) { ServerPlayer p = asPlayer(source); if (p == null) return 0; LeaderInteractionManager.sendWarTargets(p); return 1; }
    private static int war(CommandSourceStack source, String faction) { ServerPlayer p = asPlayer(source); if (p == null) return 0; LeaderInteractionManager.requestWar(p, faction); return 1; }
    private static int rebel(CommandSourceStack source) { ServerPlayer p = asPlayer(source); if (p == null) return 0; PlayerRebellionManager.requestRebellion(p); return 1; }

    private static int hireMenu(CommandSourceStack source) { ServerPlayer p = asPlayer(source); if (p == null) return 0; LeaderHireManager.openHireMenu(p); return 1; }
    private static int chooseGroup(CommandSourceStack source, String type) { ServerPlayer p = asPlayer(source); if (p == null) return 0; LeaderHireManager.openGroupSelection(p, type); return 1; }
    private static int hire(CommandSourceStack source, String type, String group) { ServerPlayer p = asPlayer(source); if (p == null) return 0; LeaderHireManager.hire(p, type, group); return 1; }

    /**
     * A source that is not a ServerPlayer gets an error message and a null result, which every
     * handler turns into a return value of 0.
     */
    private static ServerPlayer asPlayer(CommandSourceStack source) { if (source.m_81373_() instanceof ServerPlayer p) return p; source.m_81352_(Component.m_237113_("Only a player can talk to a village leader.")); return null; }
}
