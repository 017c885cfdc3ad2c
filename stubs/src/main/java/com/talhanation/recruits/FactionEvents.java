// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits;

import com.talhanation.recruits.world.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;

public class FactionEvents {
    public static RecruitsDiplomacyManager recruitsDiplomacyManager = new RecruitsDiplomacyManager();

    public static void openTeamEditScreen(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("Create your faction with /faction create <name>"));
    }
}
