/*
 * Gives a recruit with no live target a threat to fight. It finds the recruit's group and gathers
 * living monsters and enemy-faction recruits inside a sphere around the group's patrol centre. It
 * keeps the one nearest to the recruit itself, stores it in found during the start check, and
 * start hands it over as the recruit's target before the goal ends.
 */
package com.example.villagerecruits.entities.ai;

import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/** Il recruit senza bersaglio punta il mostro o nemico più vicino entro radius dal centro del gruppo. */
public class VillageDefendGoal extends Goal {
    private final AbstractRecruitEntity recruit;
    private final String factionID;
    private final double radius;
    private int cooldown;
    private LivingEntity found;

    public VillageDefendGoal(AbstractRecruitEntity recruit, String factionID, double radius) {
        this.recruit = recruit;
        this.factionID = factionID;
        this.radius = radius;
    }

    @Override
    public boolean m_8036_() {
        // The search runs on every eleventh call. cooldown starts at 0, so the first call passes
        // and sets it to 10. The next ten calls count it down from 10 to 1 and fail, and then one
        // passes again.
        if (cooldown-- > 0) return false;
        cooldown = 10;
        // A recruit already fighting a live target is left alone, so this goal never switches
        // targets.
        if (recruit.m_5448_() != null && recruit.m_5448_().m_6084_()) return false;
        ServerLevel level = (ServerLevel) recruit.m_9236_();
        // A recruit that is not in any group of this faction gets no defence target.
        VillageNPCGroupManager.NPCGroup g = VillageNPCGroupManager.findGroupByMember(level, factionID, recruit.m_20148_());
        if (g == null) return false;
        BlockPos c = g.patrolCenter;
        // Distances are squared and measured from the middle of the centre block: with radius 24,
        // r2 is 576.
        double cx = c.m_123341_() + 0.5, cy = c.m_123342_(), cz = c.m_123343_() + 0.5, r2 = radius * radius;
        // The cube only narrows the entity query; the r2 tests below trim it to a sphere.
        AABB box = new AABB(cx - radius, cy - radius, cz - radius, cx + radius, cy + radius, cz + radius);
        List<LivingEntity> threats = new ArrayList<>(level.m_6443_(Monster.class, box,
                m -> m.m_6084_() && m.m_20275_(cx, cy, cz) <= r2));
        // Another recruit counts only if it has a team and the diplomacy manager gives that team's
        // relation from this faction as ENEMY. Recruits with no team are skipped.
        threats.addAll(level.m_6443_(AbstractRecruitEntity.class, box,
                r -> r != recruit && r.m_6084_() && r.m_20275_(cx, cy, cz) <= r2 && r.m_5647_() != null
                        && FactionEvents.recruitsDiplomacyManager.getRelation(factionID, r.m_5647_().m_5758_())
                        == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY));
        // Distance is measured from the recruit, not from the patrol centre; with no candidates
        // found stays null and the goal does not start.
        found = threats.stream().min(Comparator.comparingDouble(recruit::m_20280_)).orElse(null);
        return found != null;
    }

    @Override
    public boolean m_8045_() {
        return false; // one shot: the target is set in start()
    }

    @Override
    public void m_8056_() {
        recruit.m_6710_(found);
        // Cleared after use so an old entity is not held between searches.
        found = null;
    }
}
