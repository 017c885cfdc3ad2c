/*
 * Mod entry point. The constructor registers the common config spec and puts this instance on the
 * Forge event bus, so both subscriber methods receive events. When commands are registered it adds
 * four commands. At the end of each server tick it steps four managers against the overworld
 * level: assaults, player rebellions, village rebellions and the chunk loader, in that fixed
 * order.
 */
package com.example.villagerecruits;

import com.example.villagerecruits.commands.DebugGroupTpCommand;
import com.example.villagerecruits.commands.ForceRebellionCommand;
import com.example.villagerecruits.commands.JoinAssaultCommand;
import com.example.villagerecruits.commands.VillageLeaderCommand;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.diplomacy.AssaultManager;
import com.example.villagerecruits.rebellion.PlayerRebellionManager;
import com.example.villagerecruits.rebellion.VillageRebellionManager;
import com.example.villagerecruits.world.VillageChunkLoader;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("village_recruits")
public class VillageRecruitsMod {

    public VillageRecruitsMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VRConfig.SPEC);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        DebugGroupTpCommand.register(event);
        ForceRebellionCommand.register(event);
        VillageLeaderCommand.register(event);
        JoinAssaultCommand.register(event);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Server ticks fire in a START and an END phase. Returning on START makes each manager
        // step once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        ServerLevel overworld = event.getServer().m_129783_();
        AssaultManager.tick(overworld);
        PlayerRebellionManager.tick(overworld);
        VillageRebellionManager.tick(overworld);
        VillageChunkLoader.tick(overworld);
    }
}
