/*
 * Sends a group leader with no live target on walks to random spots near the group's patrol
 * centre. patrolCenter both gates the start and keeps the walk going. Each start picks a new spot
 * and resets the wait, so a new walk can begin only after 60 more checks.
 */
package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;

/** Solo leader: gira per punti casuali entro 8 blocchi dal centro del gruppo (non mentre combatte). */
public class PatrolVillageGoal extends Goal {
    /**
     * Offsets run from -8 to 8 on each axis.
     */
    private static final int RANGE = 8;

    private final AbstractRecruitEntity recruit;
    private final String factionID;
    private int wait;
    private BlockPos center;

    public PatrolVillageGoal(AbstractRecruitEntity recruit, String factionID) {
        this.recruit = recruit;
        this.factionID = factionID;
    }

    /** Centro del gruppo se il recruit ne è il leader senza bersaglio vivo, altrimenti null. */
    private BlockPos patrolCenter() {
        VillageNPCGroupManager.NPCGroup g = VillageNPCGroupManager.findGroupByMember(
                (ServerLevel) recruit.m_9236_(), factionID, recruit.m_20148_());
        // Only the leader of the group it belongs to patrols.
        if (g == null || !recruit.m_20148_().equals(g.leader)) return null;
        LivingEntity t = recruit.m_5448_();
        return t != null && t.m_6084_() ? null : g.patrolCenter;
    }

    @Override
    public boolean m_8036_() {
        // wait is raised on every check and set back to 0 only in start, so there are at least 60
        // checks between walks.
        if (++wait < 60) return false;
        center = patrolCenter();
        return center != null;
    }

    @Override
    public boolean m_8045_() {
        // The walk stops when the path is finished, or when the recruit is no longer leader or
        // picks up a live target.
        return !recruit.m_21573_().m_26571_() && patrolCenter() != null;
    }

    @Override
    public void m_8056_() {
        wait = 0;
        ServerLevel level = (ServerLevel) recruit.m_9236_();
        // nextInt(17) gives 0 to 16, and subtracting 8 gives -8 to 8 around the centre.
        int x = center.m_123341_() + level.f_46441_.m_188503_(RANGE * 2 + 1) - RANGE;
        int z = center.m_123343_() + level.f_46441_.m_188503_(RANGE * 2 + 1) - RANGE;
        // The target height is the top of the heightmap that ignores leaves, so the recruit walks
        // to the surface.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        recruit.m_21573_().m_26519_(x + 0.5, y, z + 0.5, 0.8);
    }

    @Override
    public void m_8041_() {
        recruit.m_21573_().m_26573_();
    }
}
