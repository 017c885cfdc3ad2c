/*
 * Lets a group's leader share its live target with its group's members. The check only passes for
 * the group's leader while its target is alive, and it runs on one call in eleven. Start then
 * gives that target to every loaded, living member that lacks a live target, and the goal ends.
 */
package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Il leader passa il proprio bersaglio ai membri caricati del gruppo che non ne hanno uno. */
public class LeaderTargetForwarderGoal extends Goal {
    private final AbstractRecruitEntity recruit;
    private final String factionID;
    private int cooldown;
    private VillageNPCGroupManager.NPCGroup group;

    public LeaderTargetForwarderGoal(AbstractRecruitEntity recruit, String factionID) {
        this.recruit = recruit;
        this.factionID = factionID;
    }

    @Override
    public boolean m_8036_() {
        // Same pattern as the defend goal: cooldown starts at 0 and resets to 10 on each pass, so
        // one call in eleven gets past it.
        if (cooldown-- > 0) return false;
        cooldown = 10;
        LivingEntity t = recruit.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        group = VillageNPCGroupManager.findGroupByMember((ServerLevel) recruit.m_9236_(), factionID, recruit.m_20148_());
        // The group found here is kept for start, which needs it.
        return group != null && recruit.m_20148_().equals(group.leader);
    }

    @Override
    public boolean m_8045_() {
        // Runs once per pass of the start check.
        return false;
    }

    @Override
    public void m_8056_() {
        ServerLevel level = (ServerLevel) recruit.m_9236_();
        LivingEntity t = recruit.m_5448_();
        // Il leader ha gia' un bersaglio vivo: resta com'e'.
        for (UUID id : group.members) {
            // Members that already have a live target keep it; unloaded ones are skipped. The
            // leader, if listed as a member, has a live target, so it is not touched.
            if (level.m_8791_(id) instanceof AbstractRecruitEntity m && m.m_6084_()
                    && (m.m_5448_() == null || !m.m_5448_().m_6084_())) m.m_6710_(t);
        }
        // Dropped so the group object is not kept between runs.
        group = null;
    }
}
