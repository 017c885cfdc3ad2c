package com.example.villagerecruits.diplomacy;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.BowmanEntity;
import com.talhanation.recruits.entities.RecruitEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;

/**
 * Il leader vende soldati del villaggio al giocatore, in smeraldi: il soldato lascia gruppo,
 * fazione e team e passa al giocatore; il prezzo va nel tesoro del villaggio.
 */
public final class LeaderHireManager {
    private LeaderHireManager() {}

    private static final Map<String, Class<? extends AbstractRecruitEntity>> TYPES = new LinkedHashMap<>();
    private static final Map<String, Integer> PRICES = Map.of("recruit", 10, "bowman", 15);
    static {
        TYPES.put("recruit", RecruitEntity.class);
        TYPES.put("bowman", BowmanEntity.class);
    }

    public static void openHireMenu(ServerPlayer player) {
        VillageFaction f = ownFaction(player);
        if (f == null) return;
        ServerLevel level = player.m_284548_();
        boolean any = false;
        for (String type : TYPES.keySet()) {
            if (findSoldier(level, f, type) == null) continue;
            if (!any) reply(player, "These men are willing to serve you:");
            any = true;
            clickLine(player, type + " - " + PRICES.get(type) + " emeralds ", "[HIRE]", "/village_leader hire " + type);
        }
        if (!any) reply(player, "No one here is willing to serve you.");
    }

    public static void openGroupSelection(ServerPlayer player, String type) {
        VillageFaction f = ownFaction(player);
        if (f == null || !knownType(player, type)) return;
        ServerLevel level = player.m_284548_();
        boolean any = false;
        for (VillageNPCGroupManager.NPCGroup g : VillageNPCGroupManager.getAllGroups(level).values()) {
            if (!f.id.equals(g.factionID) || g.isAttackGroup || soldierIn(level, g, type) == null) continue;
            if (!any) reply(player, "Choose where the " + type + " comes from (" + PRICES.get(type) + " emeralds):");
            any = true;
            clickLine(player, g.groupID + " ", "[CHOOSE]", "/village_leader hire " + type + " " + g.groupID);
        }
        if (!any) reply(player, "No " + type + " is free to hire.");
    }

    public static void hire(ServerPlayer player, String type, String groupId) {
        VillageFaction f = ownFaction(player);
        if (f == null || !knownType(player, type)) return;
        ServerLevel level = player.m_284548_();
        VillageNPCGroupManager.NPCGroup g = VillageNPCGroupManager.getAllGroups(level).get(groupId);
        if (g == null || !f.id.equals(g.factionID) || g.isAttackGroup) { reply(player, "That group is not one of ours."); return; }
        AbstractRecruitEntity soldier = soldierIn(level, g, type);
        if (soldier == null) { reply(player, "No " + type + " in that group is free to hire."); return; }
        int price = PRICES.get(type);
        Inventory inv = player.m_150109_();
        int have = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_150930_(Items.f_42616_)) have += s.m_41613_();
        }
        if (have < price) { reply(player, "A " + type + " costs " + price + " emeralds. You have " + have + "."); return; }
        int left = price;
        for (int i = 0; i < inv.m_6643_() && left > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_150930_(Items.f_42616_)) continue;
            int take = Math.min(left, s.m_41613_());
            s.m_41774_(take);
            left -= take;
        }
        f.economyPoints = Math.min(f.economyPoints + price, VRConfig.COMMON.MAX_ECONOMY_POINTS.get());
        VillageFactionSaveData.get(level).m_77762_();

        // The soldier leaves group, faction and team, then serves the player.
        UUID id = soldier.m_20148_();
        VillageNPCGroupManager.removeMember(level, f.id, g.patrolCenter, id);
        VillageFactionManager.removeRecruit(f.id, id, level);
        PlayerTeam team = soldier.m_5647_();
        if (team != null) level.m_6188_().m_6519_(soldier.m_6302_(), team);
        soldier.getPersistentData().m_128473_("VillageFactionID");
        soldier.setOwnerUUID(player.m_20148_());
        soldier.setIsOwned(true);
        reply(player, "The " + type + " is yours. Treat him well.");
    }

    // ---------------- Helpers ----------------

    /** A loaded living non-leader member of that type in one of the faction's village groups. */
    private static AbstractRecruitEntity findSoldier(ServerLevel level, VillageFaction f, String type) {
        for (VillageNPCGroupManager.NPCGroup g : VillageNPCGroupManager.getAllGroups(level).values()) {
            if (!f.id.equals(g.factionID) || g.isAttackGroup) continue;
            AbstractRecruitEntity r = soldierIn(level, g, type);
            if (r != null) return r;
        }
        return null;
    }

    private static AbstractRecruitEntity soldierIn(ServerLevel level, VillageNPCGroupManager.NPCGroup g, String type) {
        Class<? extends AbstractRecruitEntity> cls = TYPES.get(type);
        for (UUID id : g.members) {
            if (id.equals(g.leader)) continue;
            Entity e = level.m_8791_(id);
            if (cls.isInstance(e) && e.m_6084_()) return cls.cast(e);
        }
        return null;
    }

    private static boolean knownType(ServerPlayer player, String type) {
        if (type != null && TYPES.containsKey(type)) return true;
        reply(player, "I have no soldiers of that kind. Ask for a recruit or a bowman.");
        return false;
    }

    /** The player's village faction, for a player standing in one of its villages (as for food). */
    private static VillageFaction ownFaction(ServerPlayer player) {
        VillageFaction f = LeaderInteractionManager.ownFaction(player);
        return f != null && LeaderInteractionManager.groupHere(player, f) != null ? f : null;
    }

    private static void clickLine(ServerPlayer player, String text, String button, String command) {
        player.m_213846_(Component.m_237113_("[Leader] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(button).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)))));
    }

    private static void reply(ServerPlayer player, String text) {
        LeaderInteractionManager.reply(player, text);
    }
}
