// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.world.level.block.state.*;

public class Block {
    static final Map<String, Block> REG = new HashMap<>();

    public final String id;
    final BlockState state;

    public Block(String id) { this.id = id; state = new BlockState(this); REG.put(id, this); }

    public BlockState m_49966_() { return state; }

    public static Block byId(String id) {
        for (String c : new String[]{Blocks.class.getName(), "com.talhanation.recruits.init.ModBlocks"})
            try { Class.forName(c); } catch (ClassNotFoundException e) { }
        return REG.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
