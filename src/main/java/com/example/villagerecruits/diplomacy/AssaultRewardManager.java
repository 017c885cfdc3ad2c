package com.example.villagerecruits.diplomacy;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ricompensa i giocatori che hanno aderito a un assalto: quando cadono tanti difensori quanti
 * erano all'inizio, ognuno riceve quel numero di smeraldi (almeno 1).
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public class AssaultRewardManager {

    private static final long MAX_AGE_TICKS = 12000L;
    private static final double RADIUS = 64.0;

    private static final class Entry {
        final BlockPos center;
        final String defenderId;
        final Set<UUID> joined;
        final int initialDefenders;
        final long created;
        int fallen;
        boolean paid;
        Entry(BlockPos center, String defenderId, Set<UUID> joined, int initialDefenders, long created) {
            this.center = center; this.defenderId = defenderId; this.joined = joined;
            this.initialDefenders = initialDefenders; this.created = created;
        }
    }

    private static final List<Entry> ENTRIES = new ArrayList<>();

    public static void register(BlockPos defenderCenter, String attackerFactionId, Set<UUID> joined,
                                int initialDefenders, long now) {
        if (defenderCenter == null || attackerFactionId == null) return;
        // The counted defenders are the recruits of the faction that holds the center (VRQueries counts by team).
        String defenderId = null;
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            if (VillageFactionManager.getAllCentersOfFaction(f).contains(defenderCenter)) defenderId = f.id;
        }
        if (defenderId == null || defenderId.equals(attackerFactionId)) return;
        // Copy: the assault's own set is dropped once it resolves.
        ENTRIES.add(new Entry(defenderCenter, defenderId,
                joined != null ? new HashSet<>(joined) : new HashSet<>(), initialDefenders, now));
    }

    public static void purge(long now) {
        ENTRIES.removeIf(e -> e.paid || now - e.created > MAX_AGE_TICKS);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof AbstractRecruitEntity dead)) return;
        if (!(dead.m_9236_() instanceof ServerLevel level) || ENTRIES.isEmpty()) return;
        PlayerTeam team = dead.m_5647_();
        String deadFaction = team != null ? team.m_5758_() : null;
        for (Entry e : ENTRIES) {
            if (e.paid || e.initialDefenders <= 0 || !e.defenderId.equals(deadFaction)) continue;
            double dx = dead.m_20185_() - (e.center.m_123341_() + 0.5);
            double dz = dead.m_20189_() - (e.center.m_123343_() + 0.5);
            if (dx * dx + dz * dz > RADIUS * RADIUS) continue;
            if (++e.fallen < e.initialDefenders) continue;
            e.paid = true;
            int reward = Math.max(1, e.initialDefenders);
            for (UUID id : e.joined) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(id);
                if (p == null) continue;
                p.m_150109_().m_36054_(new ItemStack(Items.f_42616_, reward));
                p.m_213846_(Component.m_237113_("[Village] ").m_130940_(ChatFormatting.GOLD)
                        .m_7220_(Component.m_237113_("The defenders at [" + e.center.m_123341_() + ", "
                                + e.center.m_123343_() + "] have fallen! You earned " + reward + " emeralds.")
                                .m_130940_(ChatFormatting.YELLOW)));
            }
        }
    }
}
