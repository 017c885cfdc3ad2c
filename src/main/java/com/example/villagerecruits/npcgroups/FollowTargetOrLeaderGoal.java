/*
 * Moves a group member toward its current target and strikes it at close range. When it has no
 * target, it follows its group leader once the leader is more than 5 blocks away. The start check
 * picks what to follow and the tick does the pathing and attacking.
 */
package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Membro: raggiunge e colpisce (entro 2 blocchi) il bersaglio, altrimenti segue il leader oltre 5 blocchi. */
public class FollowTargetOrLeaderGoal extends Goal {
    private final AbstractRecruitEntity recruit;
    private final String factionID;
    private Entity follow;
    private int repath, attackCooldown;

    public FollowTargetOrLeaderGoal(AbstractRecruitEntity recruit, String factionID) {
        this.recruit = recruit;
        this.factionID = factionID;
    }

    @Override
    public boolean m_8036_() {
        follow = null;
        LivingEntity t = recruit.m_5448_();
        // A dead target is cleared from the recruit, so other goals also stop seeing it.
        if (t != null && !t.m_6084_()) {
            recruit.m_6710_(null);
            t = null;
        }
        ServerLevel level = (ServerLevel) recruit.m_9236_();
        VillageNPCGroupManager.NPCGroup g = VillageNPCGroupManager.findGroupByMember(level, factionID, recruit.m_20148_());
        // Recruits outside any group of this faction do nothing here.
        if (g == null) return false;
        if (t != null) {
            // A live target always takes precedence over the leader.
            follow = t;
        } else if (g.leader != null && !g.leader.equals(recruit.m_20148_())) {
            Entity leader = level.m_8791_(g.leader);
            // 25.0 is 5 blocks squared, so the recruit stays put while it is within 5 blocks of
            // the leader. The leader itself never follows.
            if (leader != null && leader.m_6084_() && recruit.m_20280_(leader) > 25.0) follow = leader;
        }
        return follow != null;
    }

    @Override
    public void m_8056_() {
        // Resetting to 0 makes the first tick re-path at once, because the pre-decrement gives -1.
        repath = 0;
    }

    @Override
    public void m_8037_() {
        if (attackCooldown > 0) attackCooldown--;
        // The goal attacks only while it follows the recruit's own target, never the leader. 4.0
        // is 2 blocks squared.
        if (follow == recruit.m_5448_() && recruit.m_20280_(follow) <= 4.0) {
            recruit.m_21573_().m_26573_();
            if (attackCooldown == 0) {
                recruit.m_7327_(follow);
                // One hit every 20 ticks at most.
                attackCooldown = 20;
            }
            return;
        }
        if (--repath <= 0) {
            // A new path is requested every 10 ticks rather than every tick.
            repath = 10;
            recruit.m_21573_().m_5624_(follow, 1.0);
        }
    }

    @Override
    public void m_8041_() {
        follow = null;
        recruit.m_21573_().m_26573_();
    }
}
