/*
 * Registers /village_join_assault with one integer argument and passes the calling player and that
 * id to AssaultManager.join.
 */
package com.example.villagerecruits.commands;

import com.example.villagerecruits.diplomacy.AssaultManager;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

/** /village_join_assault &lt;id&gt;: the command behind the [JOIN] button of an assault. */
public class JoinAssaultCommand {
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("village_join_assault")
                .then(Commands.m_82129_("id", IntegerArgumentType.integer()).executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_230896_();
                    // Null means a non-player source, such as the console, ran the command. It
                    // gets an error and result 0.
                    if (player == null) {
                        ctx.getSource().m_81352_(Component.m_237113_("Only a player can join an assault."));
                        return 0;
                    }
                    AssaultManager.join(player, IntegerArgumentType.getInteger(ctx, "id"));
                    // Returns 1 whatever join does with the id; handling an unknown id is left to
                    // AssaultManager.
                    return 1;
                })));
    }
}
