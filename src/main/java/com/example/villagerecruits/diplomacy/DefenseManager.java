/*
 * Sends one chat line about an incoming march to each online player whose scoreboard team name
 * equals the defending faction's id. The reinforce flag selects a yellow reinforcement notice or a
 * red call to defend. A positive commandedAmount adds the troop count to either text.
 */
package com.example.villagerecruits.diplomacy;

import com.example.villagerecruits.announce.VillageAnnouncer;
import com.example.villagerecruits.faction.VillageFaction;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Avvisa i giocatori online della fazione difensore che un attacco sta arrivando. */
public final class DefenseManager {
    public static void announce(ServerLevel level, VillageFaction attacker, BlockPos attackerCenter,
                                VillageFaction defender, BlockPos defenderCenter,
                                boolean reinforce, int commandedAmount) {
        String where = "[" + defenderCenter.m_123341_() + ", " + defenderCenter.m_123343_() + "]";
        // Zero or negative amounts omit the count; 12 gives " (12 soldiers)".
        String troops = commandedAmount > 0 ? " (" + commandedAmount + " soldiers)" : "";
        Component msg = VillageAnnouncer.msg("[Village] ", reinforce
                ? "Reinforcements from " + attacker.id + " are heading to " + where + troops + "."
                : attacker.id + " is marching on your village at " + where + troops + "! Defend it!",
                reinforce ? ChatFormatting.YELLOW : ChatFormatting.RED);
        // Walks the server-wide player list, not just this level's players.
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            // Players without a team are skipped.
            if (p.m_5647_() != null && defender.id.equals(p.m_5647_().m_5758_())) p.m_213846_(msg);
        }
    }
}
