package com.example.villagerecruits.diplomacy;

import com.example.villagerecruits.faction.VillageFaction;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;

/** Avvisa i giocatori online della fazione difensore che un attacco sta arrivando. */
public final class DefenseManager {
    private DefenseManager() {}

    public static void announce(ServerLevel level, VillageFaction attacker, BlockPos attackerCenter,
                                VillageFaction defender, BlockPos defenderCenter,
                                boolean reinforce, int commandedAmount) {
        String where = "[" + defenderCenter.m_123341_() + ", " + defenderCenter.m_123343_() + "]";
        String troops = commandedAmount > 0 ? " (" + commandedAmount + " soldiers)" : "";
        Component msg = Component.m_237113_("[Village] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(reinforce
                        ? Component.m_237113_("Reinforcements from " + attacker.id + " are heading to " + where + troops + ".")
                                .m_130940_(ChatFormatting.YELLOW)
                        : Component.m_237113_(attacker.id + " is marching on your village at " + where + troops + "! Defend it!")
                                .m_130940_(ChatFormatting.RED));
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            PlayerTeam team = p.m_5647_();
            if (team != null && defender.id.equals(team.m_5758_())) p.m_213846_(msg);
        }
    }
}
