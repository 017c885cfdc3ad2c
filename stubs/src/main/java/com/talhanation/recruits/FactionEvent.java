// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsFaction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class FactionEvent extends Event {
    /** Posted by /faction create after the team exists and the creator is in it. Cancelable. */
    public static class Created extends FactionEvent {
        private final ServerPlayer creator;
        private final ServerLevel level;
        private final RecruitsFaction faction;

        public Created(ServerPlayer creator, ServerLevel level, RecruitsFaction faction) { this.creator = creator; this.level = level; this.faction = faction; }

        public ServerPlayer getCreator() { return creator; }
        public ServerLevel getLevel() { return level; }
        public RecruitsFaction getFaction() { return faction; }
    }
}
