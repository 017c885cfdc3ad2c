// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraftforge.eventbus.api.*;

public abstract class MobSpawnEvent extends Event {
    public static class FinalizeSpawn extends MobSpawnEvent {
        final Mob mob;
        final Level level;
        /**
         * There is no y, spawn type or difficulty here, while Forge's event gives all three.
         */
        final double x, z;
        boolean spawnCancelled;

        public FinalizeSpawn(Mob mob, Level level, double x, double z) { this.mob = mob; this.level = level; this.x = x; this.z = z; }

        public Mob getEntity() { return mob; }
        public Level getLevel() { return level; }
        public double getX() { return x; }
        public double getZ() { return z; }
        public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
        public boolean isSpawnCancelled() { return spawnCancelled; }
    }
}
