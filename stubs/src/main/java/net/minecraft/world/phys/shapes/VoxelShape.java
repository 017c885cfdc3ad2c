// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean empty) {
    public static final VoxelShape EMPTY = new VoxelShape(true), BLOCK = new VoxelShape(false);

    public boolean m_83281_() { return empty; }
}
