// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.levelgen.*;

public class PathNavigation {
    final Mob mob;
    double tx, tz, speed;
    boolean done = true;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) { tx = x; tz = z; this.speed = speed; done = false; return true; }
    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }
    public boolean m_26571_() { return done; }
    public void m_26573_() { done = true; }

    /**
     * Walks straight at 0.3 blocks per speed unit a tick and lands on the surface height, while
     * Minecraft follows a computed path.
     */
    public void tick() {
        if (done) return;
        double dx = tx - mob.m_20185_(), dz = tz - mob.m_20189_(), d = Math.sqrt(dx * dx + dz * dz), step = speed * 0.3;
        done = d <= step;
        double f = done ? 1 : step / d, nx = mob.m_20185_() + dx * f, nz = mob.m_20189_() + dz * f;
        mob.m_6034_(nx, mob.m_9236_().m_6924_(Heightmap.Types.WORLD_SURFACE, (int) Math.floor(nx), (int) Math.floor(nz)), nz);
    }
}
