package com.example.villagerecruits.rebellion;

import com.example.villagerecruits.assessment.FactionAssessment;
import com.example.villagerecruits.assessment.FactionAssessmentManager;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.economy.VillageEconomySpend;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Side-effect-free rebellion scoring over the existing simulation data.
 *
 * <p>The player-rebellion trigger ({@link PlayerRebellionManager}) uses this to decide whether a
 * village's leader will "accept" the player's ask. A high score means the village is poor and
 * under-equipped, its parent faction is losing its wars, or its parent is locally overwhelmed near
 * this village.
 *
 * <p>Inputs:
 * <ul>
 *   <li>economy points against the reserve floor ({@link VillageEconomySpend#reserveFloor})</li>
 *   <li>garrison equipment (armor value) and supply readiness (min(hunger, morale))</li>
 *   <li>the parent's faction assessment: threat vs. military, enemy count, and local-strength ratio</li>
 * </ul>
 */
public final class RebellionScore {
    private RebellionScore() {}

    public static final class Result {
        /** Poverty in [0,1]: broke + poorly armed/fed => high. */
        public final double poverty;
        /** Weakness in [0,1]: the parent faction is strained / losing its wars. */
        public final double war;
        /** Frontier overwhelm in [0,1]: enemies massed against a thin parent near this village. */
        public final double frontier;
        /** Weighted blend in [0,1]. */
        public final double total;

        Result(double poverty, double war, double frontier, double total) {
            this.poverty = poverty;
            this.war = war;
            this.frontier = frontier;
            this.total = total;
        }

        @Override
        public String toString() {
            return String.format("P=%.2f W=%.2f F=%.2f => %.2f", poverty, war, frontier, total);
        }

        /** A short human phrase for the dominant grievance (used in player-facing refusals). */
        public String reason() {
            // The same weights as the total, so the phrase names the largest weighted term; ties
            // go to poverty, then war, and all zeros give a generic phrase.
            double wP = VRConfig.COMMON.REBELLION_WEIGHT_POVERTY.get();
            double wW = VRConfig.COMMON.REBELLION_WEIGHT_WAR.get();
            double wF = VRConfig.COMMON.REBELLION_WEIGHT_FRONTIER.get();
            double p = wP * poverty;
            double w = wW * war;
            double f = wF * frontier;
            if (p >= w && p >= f && p > 0.0) return "poverty and poor supplies";
            if (w >= p && w >= f && w > 0.0) return "the faction losing its wars";
            if (f > 0.0) return "an exposed, undefended frontier";
            return "widespread discontent";
        }
    }

    private static double clamp01(double v) {
        // NaN fails both comparisons and is returned unchanged.
        return v < 0.0 ? 0.0 : v > 1.0 ? 1.0 : v;
    }

    public static Result compute(ServerLevel level, VillageFaction parent, BlockPos center,
                                 VillageNPCGroupManager.NPCGroup garrison, FactionAssessment parentAssessment) {
        double poverty = povertyScore(level, parent, garrison);
        double war = warScore(parentAssessment);
        double frontier = frontierScore(parentAssessment, center);

        double wP = VRConfig.COMMON.REBELLION_WEIGHT_POVERTY.get();
        double wW = VRConfig.COMMON.REBELLION_WEIGHT_WAR.get();
        double wF = VRConfig.COMMON.REBELLION_WEIGHT_FRONTIER.get();
        // Weights are not normalized, so a weight sum above 1 can saturate the total; e.g. weights
        // 0.5/0.3/0.2 with P 0.6, W 0.5, F 0 give 0.45.
        double total = clamp01(wP * poverty + wW * war + wF * frontier);
        return new Result(poverty, war, frontier, total);
    }

    private static double povertyScore(ServerLevel level, VillageFaction parent,
                                       VillageNPCGroupManager.NPCGroup garrison) {
        // Wealth: how far economy points fall below the reserve floor (1.0 at 0 points).
        int reserve = VillageEconomySpend.reserveFloor(parent);
        // The floor is raised to at least 1 to avoid dividing by zero; e.g. 30 points against a
        // floor of 120 gives 0.75, and zero or negative points give 1.0.
        double moneyPoor = 1.0 - clamp01((double) parent.economyPoints / Math.max(1, reserve));

        double armorSum = 0.0;
        double foodSum = 0.0;
        int loaded = 0;
        if (garrison != null) {
            for (UUID id : garrison.members) {
                Entity e = level.m_8791_(id);
                // Members that cannot be resolved here are left out of the averages.
                if (e instanceof AbstractRecruitEntity r && !r.m_21224_()) {
                    loaded++;
                    armorSum += r.m_21230_(); // ~0 (unarmored) .. ~20 (full armor)
                    float hunger = r.getHunger();
                    float morale = r.getMorale();
                    foodSum += Math.min(hunger, morale);
                }
            }
        }
        if (loaded == 0) return clamp01(moneyPoor); // no loaded garrison: money only

        double avgArmor = armorSum / loaded;
        double avgFood = foodSum / loaded;
        double equipPoor = 1.0 - clamp01(avgArmor / 20.0);
        // Readiness is the lower of hunger and morale, scaled against 100.
        double foodPoor = 1.0 - clamp01(avgFood / 100.0);

        double wMoney = VRConfig.COMMON.REBELLION_POVERTY_W_MONEY.get();
        double wEquip = VRConfig.COMMON.REBELLION_POVERTY_W_EQUIP.get();
        double wFood = VRConfig.COMMON.REBELLION_POVERTY_W_FOOD.get();
        double wSum = wMoney + wEquip + wFood;
        // A non-positive weight sum falls back to 1 to avoid dividing by zero.
        if (wSum <= 0.0) wSum = 1.0;
        return clamp01((wMoney * moneyPoor + wEquip * equipPoor + wFood * foodPoor) / wSum);
    }

    private static double warScore(FactionAssessment assessment) {
        if (assessment == null) return 0.0; // no assessment data yet: no grievance signal
        // Threat relative to military strength.
        double base = assessment.threatLevel / Math.max(1.0, assessment.militaryStrength);
        base += 0.1 * assessment.enemyCount(); // each enemy adds strain
        return clamp01(base);
    }

    private static double frontierScore(FactionAssessment assessment, BlockPos center) {
        if (assessment == null || center == null) return 0.0;
        double radius = VRConfig.COMMON.REBELLION_LOCAL_RADIUS.get();
        double enemyLocal = 0.0;
        for (String enemyID : assessment.enemies) {
            FactionAssessment enemy = FactionAssessmentManager.get(enemyID);
            if (enemy != null) enemyLocal += enemy.localStrengthNear(center, radius);
        }
        if (enemyLocal <= 0.0) return 0.0; // no enemy present locally: no frontier opportunity
        double ownLocal = assessment.localStrengthNear(center, radius);
        // The +1 keeps a tiny enemy presence near zero against an empty home side; e.g. enemy 30
        // and own 10 give 30/41 ≈ 0.73.
        return clamp01(enemyLocal / (enemyLocal + ownLocal + 1.0)); // >0.5 when enemy outmasses us here
    }
}
