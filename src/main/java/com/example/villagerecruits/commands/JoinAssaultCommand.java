package com.example.villagerecruits.commands;

import com.example.villagerecruits.diplomacy.AssaultManager;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

/** /village_join_assault &lt;id&gt;: the command behind the [JOIN] button of an assault. */
public class JoinAssaultCommand {

    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("village_join_assault")
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                                .executes(ctx -> join(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "id"))))
        );
    }

    private static int join(CommandSourceStack source, int id) {
        ServerPlayer player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Only a player can join an assault."));
            return 0;
        }
        AssaultManager.join(player, id);
        return 1;
    }
}
