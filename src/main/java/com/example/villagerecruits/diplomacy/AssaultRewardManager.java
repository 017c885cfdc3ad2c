/*
 * Tracks pending assault bounties. register records, for a defended center, the players who joined
 * and how many defenders stood there. Each death of a defending-faction recruit within 64 blocks
 * of that center counts toward the entry. When the count reaches the initial number, each joined
 * player who is online gets that many emeralds and a message, and the entry is removed. purge
 * drops entries older than 12000 ticks at the time it is called.
 */
package com.example.villagerecruits.diplomacy;

import com.example.villagerecruits.announce.VillageAnnouncer;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Chi ha aderito a un assalto riceve uno smeraldo per difensore iniziale, quando sono caduti tutti. */
@Mod.EventBusSubscriber(modid = "village_recruits")
public class AssaultRewardManager {
    /**
     * Compared horizontally only; height is ignored.
     */
    private static final double RADIUS = 64.0;

    private static final class Entry {
        BlockPos center;
        String defenderId;
        Set<UUID> joined;
        /**
         * fallen counts matching deaths since registration; initialDefenders is the target and
         * also the reward size.
         */
        int initialDefenders, fallen;
        long created;
    }

    private static final List<Entry> ENTRIES = new ArrayList<>();

    public static void register(BlockPos defenderCenter, String attackerFactionId, Set<UUID> joined,
                                int initialDefenders, long now) {
        // Defenders: the faction that holds the center.
        String defenderId = null;
        // No break: if several factions list the same center, the last one in iteration order
        // becomes the defender.
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            if (VillageFactionManager.getAllCentersOfFaction(f).contains(defenderCenter)) defenderId = f.id;
        }
        // Nothing is tracked without defenders, when the center belongs to no faction, or when the
        // attacker owns the center itself.
        if (initialDefenders <= 0 || defenderId == null || defenderId.equals(attackerFactionId)) return;
        Entry e = new Entry();
        e.center = defenderCenter;
        e.defenderId = defenderId;
        e.joined = new HashSet<>(joined); // the assault's own set is dropped once it resolves
        e.initialDefenders = initialDefenders;
        e.created = now;
        ENTRIES.add(e);
    }

    public static void purge(long now) {
        // Age in game ticks. Example: an entry created at 1000 survives a purge at 13000 and is
        // removed at 13001.
        ENTRIES.removeIf(e -> now - e.created > 12000L);
    }

    /** Caduti tutti i difensori di una voce: paga e la toglie. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only recruits that die in a server level and are on a team can count.
        if (!(event.getEntity() instanceof AbstractRecruitEntity dead) || !(dead.m_9236_() instanceof ServerLevel level)
                || dead.m_5647_() == null) return;
        String faction = dead.m_5647_().m_5758_();
        ENTRIES.removeIf(e -> {
            // Adding 0.5 measures from the middle of the center block.
            double dx = dead.m_20185_() - (e.center.m_123341_() + 0.5);
            double dz = dead.m_20189_() - (e.center.m_123343_() + 0.5);
            // fallen is incremented only after the faction and distance checks pass, so unrelated
            // deaths do not count. One death counts toward every matching entry. Example: with
            // initialDefenders 3, the third matching death makes fallen 3, which is not below 3,
            // so payout runs and the entry is removed.
            if (!e.defenderId.equals(faction) || dx * dx + dz * dz > RADIUS * RADIUS
                    || ++e.fallen < e.initialDefenders) return false;
            for (UUID id : e.joined) {
                // Joined players are looked up by UUID on the server's player list. Anyone offline
                // is skipped, and the entry is removed regardless, so they get nothing later.
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(id);
                if (p == null) continue;
                // The stack size equals initialDefenders, the same amount the message states.
                p.m_150109_().m_36054_(new ItemStack(Items.f_42616_, e.initialDefenders));
                p.m_213846_(VillageAnnouncer.msg("[Village] ", "The defenders at [" + e.center.m_123341_() + ", "
                        + e.center.m_123343_() + "] have fallen! You earned " + e.initialDefenders + " emeralds.",
                        ChatFormatting.YELLOW));
            }
            return true;
        });
    }
}
