/*
 * Lets a member of a village faction buy soldiers for emeralds from that village's non-attack NPC
 * groups. The chat flow goes menu, then group choice, then hire. Each step is a clickable line
 * that runs /village_leader hire with one more argument. Every step first resolves the player's
 * village through LeaderInteractionManager.groupHere, which refuses outsiders. A purchase removes
 * emeralds from the inventory and credits the faction's economyPoints up to the configured cap.
 * The soldier is then taken out of his group, faction and team, and the player becomes his owner.
 */
package com.example.villagerecruits.diplomacy;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager.NPCGroup;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.BowmanEntity;
import com.talhanation.recruits.entities.RecruitEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Il leader vende soldati del villaggio al giocatore; il prezzo in smeraldi va nel tesoro. */
public final class LeaderHireManager {
    /**
     * Maps the type word used in commands to an entity class. Insertion order sets the menu order:
     * recruit before bowman.
     */
    private static final Map<String, Class<? extends AbstractRecruitEntity>> TYPES = new LinkedHashMap<>();
    /**
     * Every TYPES key needs a price here, because hire unboxes PRICES.get(type) into an int.
     */
    private static final Map<String, Integer> PRICES = Map.of("recruit", 10, "bowman", 15);
    static {
        TYPES.put("recruit", RecruitEntity.class);
        TYPES.put("bowman", BowmanEntity.class);
    }

    public static void openHireMenu(ServerPlayer player) {
        VillageFaction f = ownFaction(player);
        if (f == null) return;
        boolean any = false;
        for (String type : TYPES.keySet()) {
            // Types with no free soldier in any group are left off the menu.
            if (groupsWith(player.m_284548_(), f, type).isEmpty()) continue;
            // The header is sent once, just before the first type offered.
            if (!any) reply(player, "These men are willing to serve you:");
            any = true;
            LeaderInteractionManager.clickLine(player, LeaderInteractionManager.line(type + " - " + PRICES.get(type)
                    + " emeralds "), "[HIRE]", "/village_leader hire " + type);
        }
        if (!any) reply(player, "No one here is willing to serve you.");
    }

    public static void openGroupSelection(ServerPlayer player, String type) {
        VillageFaction f = ownFaction(player);
        // knownType sends its own refusal for an unknown type.
        if (f == null || !knownType(player, type)) return;
        List<NPCGroup> groups = groupsWith(player.m_284548_(), f, type);
        if (groups.isEmpty()) { reply(player, "No " + type + " is free to hire."); return; }
        reply(player, "Choose where the " + type + " comes from (" + PRICES.get(type) + " emeralds):");
        for (NPCGroup g : groups) {
            LeaderInteractionManager.clickLine(player, LeaderInteractionManager.line(g.groupID + " "), "[CHOOSE]",
                    "/village_leader hire " + type + " " + g.groupID);
        }
    }

    public static void hire(ServerPlayer player, String type, String groupId) {
        VillageFaction f = ownFaction(player);
        if (f == null || !knownType(player, type)) return;
        ServerLevel level = player.m_284548_();
        NPCGroup g = VillageNPCGroupManager.getAllGroups(level).get(groupId);
        // The group id comes from the command text, so it is checked again here. It must exist,
        // belong to the player's faction and not be an attack group.
        if (g == null || !f.id.equals(g.factionID) || g.isAttackGroup) { reply(player, "That group is not one of ours."); return; }
        // Looked up again at purchase time, since a soldier shown earlier may have died or been
        // hired since.
        AbstractRecruitEntity soldier = soldierIn(level, g, type);
        if (soldier == null) { reply(player, "No " + type + " in that group is free to hire."); return; }
        int price = PRICES.get(type);
        Inventory inv = player.m_150109_();
        int have = 0;
        // First pass only counts, so nothing is taken when the player cannot pay. Example: stacks
        // of 4 and 7 emeralds give have 11, enough for a 10-emerald recruit.
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_150930_(Items.f_42616_)) have += inv.m_8020_(i).m_41613_();
        }
        if (have < price) { reply(player, "A " + type + " costs " + price + " emeralds. You have " + have + "."); return; }
        // Second pass takes from the lowest slots first. Because have is at least price, left
        // reaches 0 before i passes the last slot. With 4 and 7: take 4 (left 6), then 6 from the
        // 7-stack, which keeps 1.
        for (int i = 0, left = price; left > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_150930_(Items.f_42616_)) continue;
            int take = Math.min(left, s.m_41613_());
            s.m_41774_(take);
            left -= take;
        }
        // Capped at max_economy_points; emeralds paid beyond the cap are not credited.
        f.economyPoints = Math.min(f.economyPoints + price, VRConfig.COMMON.MAX_ECONOMY_POINTS.get());
        // Marks the save data dirty so the new balance is written.
        VillageFactionSaveData.get(level).m_77762_();

        // The soldier leaves group, faction and team, then serves the player.
        UUID id = soldier.m_20148_();
        // The group is identified by its faction id and patrolCenter.
        VillageNPCGroupManager.removeMember(level, f.id, g.patrolCenter, id);
        VillageFactionManager.removeRecruit(f.id, id, level);
        // Skipped when the soldier has no team.
        if (soldier.m_5647_() != null) level.m_6188_().m_6519_(soldier.m_6302_(), soldier.m_5647_());
        soldier.getPersistentData().m_128473_("VillageFactionID");
        soldier.setOwnerUUID(player.m_20148_());
        soldier.setIsOwned(true);
        reply(player, "The " + type + " is yours. Treat him well.");
    }

    /** The faction's village groups with a soldier of that type free to hire. */
    private static List<NPCGroup> groupsWith(ServerLevel level, VillageFaction f, String type) {
        // Checks every group in the level and runs soldierIn for each one, so the cost grows with
        // groups times members.
        return VillageNPCGroupManager.getAllGroups(level).values().stream()
                .filter(g -> f.id.equals(g.factionID) && !g.isAttackGroup && soldierIn(level, g, type) != null).toList();
    }

    /**
     * Returns the first member that is alive, of the requested class and not the group's leader;
     * null if there is none.
     */
    private static AbstractRecruitEntity soldierIn(ServerLevel level, NPCGroup g, String type) {
        Class<? extends AbstractRecruitEntity> cls = TYPES.get(type);
        for (UUID id : g.members) {
            Entity e = level.m_8791_(id);
            // isInstance is false for null, so members that resolve to no entity are skipped
            // without a separate null check.
            if (!id.equals(g.leader) && cls.isInstance(e) && e.m_6084_()) return cls.cast(e);
        }
        return null;
    }

    private static boolean knownType(ServerPlayer player, String type) {
        if (TYPES.containsKey(type)) return true;
        reply(player, "I have no soldiers of that kind. Ask for a recruit or a bowman.");
        return false;
    }

    private static VillageFaction ownFaction(ServerPlayer player) {
        NPCGroup g = LeaderInteractionManager.groupHere(player);
        // Null when groupHere refused; the player has already been told why.
        return g == null ? null : VillageFactionManager.getFaction(g.factionID);
    }

    private static void reply(ServerPlayer player, String text) {
        LeaderInteractionManager.reply(player, text);
    }
}
