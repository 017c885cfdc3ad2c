/*
 * Registers an operator command that asks VillageRebellionManager to force a rebellion around the
 * calling player's position, using a fraction taken from an optional argument or from a default.
 * The text the manager returns decides the outcome: it is sent back to the sender, and the command
 * returns 1 or 0 to match.
 */
package com.example.villagerecruits.commands;

import com.example.villagerecruits.rebellion.VillageRebellionManager;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;

public class ForceRebellionCommand {

    /**
     * Fraction used when the command is run without the optional argument.
     */
    private static final double DEFAULT_FRACTION = 0.75;

    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("village_force_rebel")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> forceRebel(ctx.getSource(), DEFAULT_FRACTION))
                        .then(Commands.m_82129_("fraction", DoubleArgumentType.doubleArg(0.0, 1.0))
                                .executes(ctx -> forceRebel(ctx.getSource(),
                                        DoubleArgumentType.getDouble(ctx, "fraction"))))

        );
    }

    private static int forceRebel(CommandSourceStack source, double fraction) {
        if(source.m_81373_() instanceof Player player) {
            ServerLevel level = (ServerLevel) player.m_9236_();
            String result = VillageRebellionManager.forceRebellion(level, player.m_20183_(), fraction);
            // Success is recognised only by the "Ribellione" prefix of the returned text; any
            // other text, or null, takes the error branch and returns 0.
            if(result != null && result.startsWith("Ribellione")) {
                source.m_288197_(() -> Component.m_237113_("§6[VR REBEL] §r" + result), true);
                return 1;
            } else {
                source.m_81352_(Component.m_237113_("§c[VR REBEL] §r" + result));
                return 0;
            }
        }
        source.m_81352_(Component.m_237113_("Solo un player puo' usare questo comando."));
        return 0;
    }
}
