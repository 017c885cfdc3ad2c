// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("minecraft:air"), f_50069_ = new Block("minecraft:stone"),
            f_50493_ = new Block("minecraft:dirt"), f_50440_ = new Block("minecraft:grass_block"),
            f_50705_ = new Block("minecraft:oak_planks"), f_49999_ = new Block("minecraft:oak_log"),
            f_50652_ = new Block("minecraft:cobblestone");
}
