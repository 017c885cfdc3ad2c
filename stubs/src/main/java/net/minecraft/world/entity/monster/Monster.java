// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

// a zombie here
public class Monster extends Mob {
    public Monster(EntityType<?> type, Level level) { super(type, level); }
}
