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
    private FactionAssessmentManager() {}

    private static final int REFRESH_TICKS = 200;
    private static Map<String, FactionAssessment> assessments = new HashMap<>();
    private static int ticks;

    public static FactionAssessment get(String factionId) {
        return assessments.get(factionId);
    }

    public static void forceRecompute(ServerLevel level) {
        Map<String, FactionAssessment> map = new HashMap<>();
        // Forza = recruit vivi per team dello scoreboard.
        for (Entity e : level.m_8583_()) {
            if (!(e instanceof AbstractRecruitEntity r) || !r.m_6084_()) continue;
            PlayerTeam team = level.m_6188_().m_83500_(r.m_6302_());
            if (team == null) continue;
            FactionAssessment a = map.computeIfAbsent(team.m_5758_(), k -> new FactionAssessment());
            a.militaryStrength++;
            a.positions.add(r.m_20183_());
        }
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            if (f.id != null) map.computeIfAbsent(f.id, k -> new FactionAssessment());
        }
        // Anche fazioni senza recruit (es. dei giocatori) possono essere nemiche.
        for (PlayerTeam t : level.m_6188_().m_83491_()) map.computeIfAbsent(t.m_5758_(), k -> new FactionAssessment());
        RecruitsDiplomacyManager diplo = FactionEvents.recruitsDiplomacyManager;
        if (diplo != null) {
            for (Map.Entry<String, FactionAssessment> e : map.entrySet()) {
                for (Map.Entry<String, FactionAssessment> o : map.entrySet()) {
                    if (o.getKey().equals(e.getKey())
                            || diplo.getRelation(e.getKey(), o.getKey()) != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) continue;
                    e.getValue().enemies.add(o.getKey());
                    e.getValue().threatLevel += o.getValue().militaryStrength;
                }
            }
        }
        assessments = map;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ++ticks % REFRESH_TICKS != 0) return;
        forceRecompute(event.getServer().m_129783_());
    }
}
