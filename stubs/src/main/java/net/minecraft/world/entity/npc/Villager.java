// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Villager extends Mob {
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
}
