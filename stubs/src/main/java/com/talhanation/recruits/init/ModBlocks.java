// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.init;

import net.minecraft.world.level.block.*;
import net.minecraftforge.registries.*;

public class ModBlocks {
    public static final RegistryObject<Block> RECRUIT_BLOCK = new RegistryObject<>(new Block("recruits:recruit_block"));
}
