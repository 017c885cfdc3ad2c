// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FactionEvents {
    public static RecruitsDiplomacyManager recruitsDiplomacyManager = new RecruitsDiplomacyManager();

    /** No screens here: the player types the console step instead. */
    public static void openTeamEditScreen(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("Create your faction with /faction create <name>"));
    }
}
