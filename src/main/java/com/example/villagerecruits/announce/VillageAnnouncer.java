/*
 * Builds chat lines made of a gold prefix followed by text in a chosen colour, and broadcasts an
 * assault notice to the players of one level.
 */
package com.example.villagerecruits.announce;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Annunci pubblici a tutti i giocatori del livello. */
public final class VillageAnnouncer {
    /**
     * Only the X and Z of the center go into the text; Y is left out.
     */
    public static void announceAttack(ServerLevel level, String attackerId, String defenderId, BlockPos center) {
        Component msg = msg("[Village] ", attackerId + " is attacking " + defenderId + " at ["
                + center.m_123341_() + ", " + center.m_123343_() + "]!", ChatFormatting.YELLOW);
        // Sends only to this level's players, so players in other dimensions are not told.
        for (ServerPlayer p : level.m_6907_()) p.m_213846_(msg);
    }

    /**
     * Shared by other classes. For example, msg("[Village] ", "hi", RED) yields a gold "[Village]
     * " followed by a red "hi".
     */
    public static MutableComponent msg(String prefix, String text, ChatFormatting color) {
        return Component.m_237113_(prefix).m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(text).m_130940_(color));
    }
}
