// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.shapes.*;

public record BlockState(Block block) {
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public VoxelShape m_60812_(Level level, BlockPos pos) { return m_60795_() ? VoxelShape.EMPTY : VoxelShape.BLOCK; }
    public boolean m_60783_(Level level, BlockPos pos, Direction face) { return !m_60795_(); }
}
