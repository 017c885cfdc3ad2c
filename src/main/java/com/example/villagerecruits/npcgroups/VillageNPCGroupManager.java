/*
 * Keeps a static, insertion-ordered map of NPC groups. Each group has a patrol centre, an ordered
 * member set, an optional leader and an attack flag, and its key is built from faction, kind and
 * centre. Membership changes go through addMember, leave and ensureLeader. These keep the leader
 * chosen from loaded, living, non-elite members and give it the leader tag and goals, and every
 * change flags the saved data so saveGroups and loadGroups round-trip the map. Two join-event
 * listeners bracket each entity join, so recruit() can find a recruit that the level cannot yet
 * return by UUID.
 */
package com.example.villagerecruits.npcgroups;

import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.entities.ai.VillageDefendGoal;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.util.VRTeleport;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Gruppi NPC: leader + membri per ogni centro di fazione, più i gruppi d'attacco. Solo overworld. */
@Mod.EventBusSubscriber(modid = "village_recruits")
public final class VillageNPCGroupManager {

    /**
     * The leader may be missing from members, for example after it has left; lookups and leave
     * still treat it as belonging to the group.
     */
    public static final class NPCGroup {
        public final String groupID;
        public final String factionID;
        public BlockPos patrolCenter;
        public final Set<UUID> members = new LinkedHashSet<>();
        public UUID leader;
        public boolean isAttackGroup;

        NPCGroup(String groupID, String factionID) {
            this.groupID = groupID;
            this.factionID = factionID;
        }
    }

    /**
     * Keyed by groupID. Lookups that take the first match follow creation order.
     */
    private static final Map<String, NPCGroup> GROUPS = new LinkedHashMap<>();

    /** Recruit whose EntityJoinLevelEvent is running: the level cannot find it by UUID yet. */
    private static AbstractRecruitEntity joining;

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onJoinFirst(EntityJoinLevelEvent event) {
        // Highest priority makes this run before other listeners of the same event.
        joining = event.getEntity() instanceof AbstractRecruitEntity r ? r : null;
    }

    /**
     * Lowest priority together with receiveCanceled clears the field even when the join was
     * cancelled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onJoinLast(EntityJoinLevelEvent event) {
        joining = null;
    }

    static void dirty(ServerLevel level) {
        VillageFactionSaveData.get(level).m_77762_();
    }

    /** Loaded living recruit with that UUID (also the one joining right now), else null. */
    static AbstractRecruitEntity recruit(ServerLevel level, UUID id) {
        // The level lookup comes first; the joining recruit is used only when its UUID matches.
        AbstractRecruitEntity r = level.m_8791_(id) instanceof AbstractRecruitEntity e ? e
                : joining != null && id.equals(joining.m_20148_()) ? joining : null;
        return r != null && r.m_6084_() ? r : null;
    }

    public static Map<String, NPCGroup> getAllGroups(ServerLevel level) {
        // Returns the shared map itself, so changes made through it change the registry.
        return GROUPS;
    }

    public static NPCGroup getOrCreate(ServerLevel level, String factionID, BlockPos center) {
        return group(level, factionID, center, false);
    }

    static NPCGroup group(ServerLevel level, String factionID, BlockPos center, boolean attack) {
        // Example: faction north at (10, 64, -5) gives north_g_10_64_-5. Characters other than
        // letters, digits, _, +, . and - become _, so "my town" gives my_town_g_....
        String id = (factionID + (attack ? "_a_" : "_g_") + center.m_123341_() + "_" + center.m_123342_() + "_"
                + center.m_123343_()).replaceAll("[^A-Za-z0-9_+.-]", "_");
        NPCGroup g = GROUPS.get(id);
        if (g == null) {
            // A new group marks the save data dirty; an existing one is returned unchanged.
            dirty(level);
            g = new NPCGroup(id, factionID);
            g.patrolCenter = center;
            g.isAttackGroup = attack;
            GROUPS.put(id, g);
        }
        return g;
    }

    public static void addMember(ServerLevel level, String factionID, BlockPos center, UUID id) {
        NPCGroup g = getOrCreate(level, factionID, center);
        g.members.add(id);
        dirty(level);
        // A group that already has a leader keeps it.
        if (g.leader != null) return;
        AbstractRecruitEntity r = recruit(level, id);
        // A loaded, non-elite newcomer leads straight away. Otherwise ensureLeader picks the first
        // qualifying member in insertion order.
        if (r != null && !EliteRecruitManager.isElite(r)) {
            // No goals here: the caller (spawn path) adds the leader goals itself.
            g.leader = id;
            LeaderEnhancementManager.onLeaderPromoted(level, r);
        } else {
            ensureLeader(level, g);
        }
    }

    public static void removeMember(ServerLevel level, String factionID, BlockPos center, UUID id) {
        for (NPCGroup g : GROUPS.values()) {
            // Only groups of that faction whose patrol centre equals center are tried, and the
            // loop stops at the first one the id actually left.
            if (g.factionID.equals(factionID) && center.equals(g.patrolCenter) && leave(level, g, id)) return;
        }
    }

    /** Takes id out of g, replacing it if it led; false if it was not in g. */
    private static boolean leave(ServerLevel level, NPCGroup g, UUID id) {
        // The non-short-circuit | evaluates both sides. The result is false only when id was
        // neither a member nor the leader.
        if (!(g.members.remove(id) | id.equals(g.leader))) return false;
        dirty(level);
        // g.leader still holds id but id is no longer a member, so ensureLeader's guard fails and
        // it picks a replacement.
        if (id.equals(g.leader)) ensureLeader(level, g);
        return true;
    }

    /** Removes only empty groups of that faction at that center. */
    public static void removeGroup(ServerLevel level, String factionID, BlockPos center) {
        // Groups that still have a leader or members are kept; the save data is flagged only when
        // something was removed.
        if (GROUPS.values().removeIf(g -> g.factionID.equals(factionID) && center.equals(g.patrolCenter)
                && g.leader == null && g.members.isEmpty())) dirty(level);
    }

    public static void removeFromAllGroups(ServerLevel level, UUID id) {
        VillageFactionManager.getAllFactions().forEach(f -> f.recruits.remove(id));
        // leave runs on each group. A group is dropped only if the id left it and it now has
        // neither leader nor members, so other empty groups remain.
        GROUPS.values().removeIf(g -> leave(level, g, id) && g.leader == null && g.members.isEmpty());
    }

    public static NPCGroup findGroupByMember(ServerLevel level, String factionID, UUID id) {
        // Includes attack groups, and returns the first match in creation order.
        return GROUPS.values().stream().filter(g -> g.factionID.equals(factionID)
                && (g.members.contains(id) || id.equals(g.leader))).findFirst().orElse(null);
    }

    public static NPCGroup findVillageGroupNear(ServerLevel level, String factionID, BlockPos pos, double radius) {
        // Attack groups are skipped. Distances are squared, so radius 32 allows up to 1024.
        return GROUPS.values().stream().filter(g -> !g.isAttackGroup && g.patrolCenter != null
                        && g.factionID.equals(factionID) && g.patrolCenter.m_123331_(pos) <= radius * radius)
                .min(Comparator.comparingDouble(g -> g.patrolCenter.m_123331_(pos))).orElse(null);
    }

    public static void ensureLeader(ServerLevel level, NPCGroup g) {
        // A current leader that is still a member is kept even if it is not loaded.
        if (g.leader != null && g.members.contains(g.leader)) return;
        g.leader = null;
        for (UUID id : g.members) {
            AbstractRecruitEntity r = recruit(level, id);
            // Unloaded, dead or elite members are passed over. If none qualifies the leader stays
            // null, and the save data is still flagged.
            if (r == null || EliteRecruitManager.isElite(r)) continue;
            g.leader = id;
            LeaderEnhancementManager.onLeaderPromoted(level, r);
            addLeaderGoals(r, g.factionID);
            break;
        }
        dirty(level);
    }

    /** Drops members that are not loaded living recruits; returns the count left. */
    public static int pruneAndCountMembers(ServerLevel level, NPCGroup g) {
        // Members that are not loaded and alive are removed. Because of this, only call it while
        // the group's area is loaded.
        if (g.members.removeIf(id -> recruit(level, id) == null)) {
            dirty(level);
            // A group that had no leader is not given one here.
            if (g.leader != null) ensureLeader(level, g);
        }
        return g.members.size();
    }

    /** Leader + extras leave group and parent faction for newId, gathering at staging. */
    public static void defectMembers(ServerLevel level, String parentId, String newId, NPCGroup group,
                                     UUID leaderId, List<UUID> extras, BlockPos staging) {
        List<UUID> out = new ArrayList<>();
        if (leaderId != null) out.add(leaderId);
        out.addAll(extras);
        // An empty request changes nothing.
        if (out.isEmpty()) return;
        // A new faction gets staging as its centre when the team and faction are created here.
        if (level.m_6188_().m_83489_(newId) == null) VillageFactionManager.ensureFactionExists(level, newId, staging);
        PlayerTeam team = level.m_6188_().m_83489_(newId);

        // Unloaded recruits still move in the faction records, but they get no tag change, team
        // change or teleport.
        for (int i = 0; i < out.size(); i++) {
            UUID id = out.get(i);
            group.members.remove(id);
            VillageFactionManager.removeRecruit(parentId, id, level);
            AbstractRecruitEntity r = recruit(level, id);
            BlockPos at = staging;
            if (r != null) {
                r.getPersistentData().m_128359_("VillageFactionID", newId);
                r.getPersistentData().m_128473_("VR_VillageLeader");
                level.m_6188_().m_6546_(r.m_6302_(), team);
                // Loaded recruits are spread on a ring of radius 3 with angle 2πi/size. The spot
                // they land on is recorded as the new faction's centre if it has none.
                at = VRTeleport.deployAround(level, r, staging, 3, Math.PI * 2 * i / out.size());
            }
            VillageFactionManager.addRecruit(newId, id, level, at);
        }
        // If the leader defected it is no longer a member, so ensureLeader replaces it.
        if (out.contains(group.leader)) ensureLeader(level, group);
        dirty(level);
    }

    public static boolean isNonSoldierRecruit(AbstractRecruitEntity recruit) {
        // A recruit without the tag reads as false.
        return recruit.getPersistentData().m_128471_("VR_NonSoldier");
    }

    public static void ensureGoals(ServerLevel level, AbstractRecruitEntity recruit, String factionID) {
        // Every recruit gets the defence goal with a 24-block radius. The leader of its group gets
        // the leader goals, and everyone else gets the follow goal.
        recruit.f_21345_.m_25352_(2, new VillageDefendGoal(recruit, factionID, 24.0));
        NPCGroup g = findGroupByMember(level, factionID, recruit.m_20148_());
        if (g != null && recruit.m_20148_().equals(g.leader)) addLeaderGoals(recruit, factionID);
        else recruit.f_21345_.m_25352_(2, new FollowTargetOrLeaderGoal(recruit, factionID));
    }

    static void addLeaderGoals(AbstractRecruitEntity recruit, String factionID) {
        // The patrol goes in at priority 1 in the same list as the other goals. The forwarder goes
        // in at priority 0 in the second goal list, f_21346_.
        recruit.f_21345_.m_25352_(1, new PatrolVillageGoal(recruit, factionID));
        recruit.f_21346_.m_25352_(0, new LeaderTargetForwarderGoal(recruit, factionID));
    }

    public static ListTag saveGroups() {
        ListTag list = new ListTag();
        for (NPCGroup g : GROUPS.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", g.groupID);
            t.m_128359_("faction", g.factionID);
            // The centre is stored as one packed long, and centre and leader are written only when
            // set.
            if (g.patrolCenter != null) t.m_128356_("center", g.patrolCenter.m_121878_());
            if (g.leader != null) t.m_128359_("leader", g.leader.toString());
            t.m_128379_("attack", g.isAttackGroup);
            t.m_128365_("members", VillageFactionSaveData.writeList(g.members, UUID::toString));
            list.add(t);
        }
        return list;
    }

    public static void loadGroups(ListTag list) {
        // Clearing first means the loaded list fully replaces whatever groups are in memory.
        GROUPS.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            NPCGroup g = new NPCGroup(t.m_128461_("id"), t.m_128461_("faction"));
            if (t.m_128441_("center")) g.patrolCenter = BlockPos.m_122022_(t.m_128454_("center"));
            if (t.m_128441_("leader")) g.leader = UUID.fromString(t.m_128461_("leader"));
            g.isAttackGroup = t.m_128471_("attack");
            // 8 is the NBT type id for string tags, so only string entries are read and parsed as
            // UUIDs.
            VillageFactionSaveData.readList(t.m_128437_("members", 8), UUID::fromString, g.members);
            GROUPS.put(g.groupID, g);
        }
    }
}
