/*
 * Keeps a per-faction snapshot of military strength and hostile strength. It is rebuilt every 200
 * server ticks and whenever forceRecompute is called. Strength is the count of living recruit
 * entities per scoreboard team among the level's loaded entities. Every village faction and every
 * scoreboard team then gets an entry, even with zero strength. Each entry adds up the strength of
 * every other entry that diplomacy marks as ENEMY. get returns null for ids with no entry, which
 * includes every id before the first rebuild.
 */
package com.example.villagerecruits.assessment;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Valutazioni per fazione, ricalcolate ogni 200 tick dai recruit caricati. */
@Mod.EventBusSubscriber(modid = "village_recruits")
public final class FactionAssessmentManager {
    /**
     * The reference is swapped by forceRecompute rather than filled in place, so get sees either
     * the previous complete snapshot or the new one.
     */
    private static Map<String, FactionAssessment> assessments = new HashMap<>();
    /**
     * Counts END-phase ticks only.
     */
    private static int ticks;

    public static FactionAssessment get(String factionId) {
        return assessments.get(factionId);
    }

    public static void forceRecompute(ServerLevel level) {
        Map<String, FactionAssessment> map = new HashMap<>();
        // Forza = recruit vivi per team dello scoreboard.
        for (Entity e : level.m_8583_()) {
            // Non-recruits, dead recruits and recruits without a team yield null and are skipped.
            PlayerTeam team = e instanceof AbstractRecruitEntity && e.m_6084_() ? e.m_5647_() : null;
            if (team == null) continue;
            FactionAssessment a = map.computeIfAbsent(team.m_5758_(), k -> new FactionAssessment());
            a.militaryStrength++;
            a.positions.add(e.m_20183_());
        }
        // Anche fazioni senza recruit (es. dei giocatori) possono essere nemiche.
        for (VillageFaction f : VillageFactionManager.getAllFactions()) map.computeIfAbsent(f.id, k -> new FactionAssessment());
        for (PlayerTeam t : level.m_6188_().m_83491_()) map.computeIfAbsent(t.m_5758_(), k -> new FactionAssessment());
        // Pairwise pass over all entries, run after every strength has been counted. Relation is
        // asked as (id, other), so each side is checked on its own. Example: A has 5 recruits, B
        // has 3 and C has 0, and A and B are enemies both ways. Then A gets threat 3 and enemies
        // [B], B gets threat 5, and C stays at 0.
        map.forEach((id, a) -> map.forEach((other, o) -> {
            if (other.equals(id) || FactionEvents.recruitsDiplomacyManager.getRelation(id, other)
                    != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) return;
            a.enemies.add(other);
            a.threatLevel += o.militaryStrength;
        }));
        // Published only after all threat sums are complete.
        assessments = map;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Pre-increment means the first rebuild runs on the 200th END tick. Until then get returns
        // null unless forceRecompute was called earlier.
        if (event.phase != TickEvent.Phase.END || ++ticks % 200 != 0) return;
        forceRecompute(event.getServer().m_129783_());
    }
}
