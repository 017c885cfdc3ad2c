// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits;

import com.talhanation.recruits.world.*;
import net.minecraft.server.level.*;
import net.minecraftforge.eventbus.api.*;

public class FactionEvent extends Event {
    public static class Created extends FactionEvent {
        final ServerPlayer creator;
        final ServerLevel level;
        final RecruitsFaction faction;

        public Created(ServerPlayer creator, ServerLevel level, RecruitsFaction faction) { this.creator = creator; this.level = level; this.faction = faction; }

        public ServerPlayer getCreator() { return creator; }
        public ServerLevel getLevel() { return level; }
        public RecruitsFaction getFaction() { return faction; }
    }
}
