// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public abstract class MobSpawnEvent extends Event {
    private final Mob mob;
    private final Level level;
    private final double x, y, z;

    protected MobSpawnEvent(Mob mob, Level level, double x, double y, double z) {
        this.mob = mob; this.level = level; this.x = x; this.y = y; this.z = z;
    }

    public Mob getEntity() { return mob; }
    public Level getLevel() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /** Posted before a mob is added; setSpawnCancelled(true) keeps it out of the world. */
    public static class FinalizeSpawn extends MobSpawnEvent {
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob mob, Level level, double x, double y, double z) { super(mob, level, x, y, z); }

        public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
        public boolean isSpawnCancelled() { return spawnCancelled; }
    }
}
