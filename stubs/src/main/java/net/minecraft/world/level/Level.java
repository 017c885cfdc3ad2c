// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.scores.*;
import net.minecraftforge.common.*;
import net.minecraftforge.event.entity.*;

// the only level is the overworld
public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>();

    /**
     * Seeded with a fixed 1, so runs repeat, unlike a Minecraft level's random.
     */
    public final RandomSource f_46441_ = RandomSource.create(1);
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<UUID, Entity> entities = new LinkedHashMap<>();
    public long gameTime;
    final MinecraftServer server;

    protected Level(MinecraftServer server) { this.server = server; }

    public ResourceKey<Level> m_46472_() { return f_46428_; }
    public boolean m_5776_() { return false; }
    public long m_46467_() { return gameTime; }
    public RandomSource m_213780_() { return f_46441_; }
    public MinecraftServer m_7654_() { return server; }
    public Scoreboard m_6188_() { return server.scoreboard; }
    public abstract List<? extends Player> m_6907_();

    // flat: stone up to y=60, dirt, grass at y=63, air above
    public BlockState m_8055_(BlockPos p) {
        BlockState s = blocks.get(p);
        if (s != null) return s;
        int y = p.m_123342_();
        return (y < -64 || y > 63 ? Blocks.f_50016_ : y <= 60 ? Blocks.f_50069_ : y < 63 ? Blocks.f_50493_ : Blocks.f_50440_).m_49966_();
    }

    public boolean m_46597_(BlockPos p, BlockState s) { blocks.put(p, s); return true; }

    /**
     * The heightmap type is ignored here, while in Minecraft each type counts different blocks,
     * such as skipping leaves.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = 63;
        for (BlockPos p : blocks.keySet()) if (p.m_123341_() == x && p.m_123343_() == z) top = Math.max(top, p.m_123342_());
        for (int y = top; y >= -64; y--) if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        return -64;
    }

    /**
     * Every position counts as loaded in this stub, while Minecraft returns false outside loaded
     * chunks.
     */
    public boolean m_46749_(BlockPos p) { return true; }

    public <T extends Entity> List<T> m_6443_(Class<T> c, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (c.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(c.cast(e))) out.add(c.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> c, AABB box) { return m_6443_(c, box, e -> true); }

    public boolean m_7967_(Entity e) {
        entities.put(e.m_20148_(), e);
        if (!MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return true;
        entities.remove(e.m_20148_());
        return false;
    }
}
