/*
 * Handles chat requests to a village leader. These are bread for economy points, a list of other
 * villages with distances and [WAR] buttons, and launching an assault on one of them. Each request
 * first goes through groupHere. It accepts only members of a village_ faction that is not a rebel
 * one, and finds their village group within 96 blocks. The helpers line, reply and clickLine build
 * the gold-prefixed replies, which LeaderHireManager uses as well.
 */
package com.example.villagerecruits.diplomacy;

import com.example.villagerecruits.announce.VillageAnnouncer;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.economy.VillageEconomySpend;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager.NPCGroup;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Dialogo con il leader del villaggio: cibo, lista dei bersagli e dichiarazione di guerra. */
public final class LeaderInteractionManager {
    /**
     * Economy points charged for each handout of 8.
     */
    private static final int FOOD_COST = 5;

    public static void giveFood(ServerPlayer player) {
        NPCGroup group = groupHere(player);
        if (group == null) return;
        VillageFaction own = VillageFactionManager.getFaction(group.factionID);
        ServerLevel level = player.m_284548_();
        VillageNPCGroupManager.ensureLeader(level, group);
        // group.leader may be null or refer to a dead or unloaded entity; both cases are refused
        // below.
        Entity leader = group.leader != null ? level.m_8791_(group.leader) : null;
        if (leader == null || !leader.m_6084_()) { reply(player, "There is no leader here to hand out food."); return; }
        // The spend must leave points at or above the reserve floor. Example: floor 20 and points
        // 24 gives 19, below 20, so it is refused. With points 25 it passes and leaves 20.
        if (own.economyPoints - FOOD_COST < VillageEconomySpend.reserveFloor(own)) {
            reply(player, "Our stores are too thin to spare any food."); return;
        }
        own.economyPoints -= FOOD_COST;
        VillageFactionSaveData.get(level).m_77762_();
        player.m_150109_().m_36054_(new ItemStack(Items.f_42406_, 8));
        reply(player, "Take this bread, and eat well.");
    }

    public static void sendWarTargets(ServerPlayer player) {
        NPCGroup group = groupHere(player);
        if (group == null) return;
        ServerLevel level = player.m_284548_();
        BlockPos here = group.patrolCenter;
        int listed = 0;
        for (VillageFaction other : VillageFactionManager.getAllFactions()) {
            // Skips the player's own faction and factions with no known center. c is the other
            // faction's center nearest this village.
            BlockPos c = other.id.equals(group.factionID) ? null : VillageFactionManager.getNearestCenterOfFaction(level, other, here);
            if (c == null) continue;
            // Post-increment sends the header just before the first entry.
            if (listed++ == 0) reply(player, "Which village shall we march on?");
            double dx = c.m_123341_() - here.m_123341_(), dz = c.m_123343_() - here.m_123343_();
            // Horizontal distance rounded to whole blocks; dx 30 and dz 40 give 50.
            MutableComponent line = line(other.id + " - " + Math.round(Math.sqrt(dx * dx + dz * dz)) + " blocks ");
            // Peace-locked factions are still listed, with a gray tag; requestWar refuses them.
            if (AssaultManager.isPeaceLocked(group.factionID, other.id, level.m_46467_()))
                line.m_7220_(Component.m_237113_("(peace) ").m_130940_(ChatFormatting.GRAY));
            clickLine(player, line, "[WAR]", "/village_leader war " + other.id);
        }
        if (listed == 0) reply(player, "There is no other village to march on.");
    }

    public static void requestWar(ServerPlayer player, String factionId) {
        NPCGroup group = groupHere(player);
        if (group == null) return;
        VillageFaction own = VillageFactionManager.getFaction(group.factionID);
        ServerLevel level = player.m_284548_();
        VillageFaction target = VillageFactionManager.getFaction(factionId);
        if (target == null) { reply(player, "I know of no village called " + factionId + "."); return; }
        if (target == own) { reply(player, "We will not march against our own people."); return; }
        // Two locks are checked: peace between the two factions, then a recent attack by anyone on
        // the chosen center.
        long now = level.m_46467_();
        if (AssaultManager.isPeaceLocked(own.id, target.id, now)) {
            reply(player, "We fought them only recently. The men need rest before marching on them again."); return;
        }
        // The target center nearest this village's patrolCenter.
        BlockPos targetCenter = VillageFactionManager.getNearestCenterOfFaction(level, target, group.patrolCenter);
        if (targetCenter == null) { reply(player, "Nobody knows where " + target.id + " lies."); return; }
        if (AttackLockManager.isLocked(targetCenter, now)) {
            reply(player, "That village was attacked only recently. Give it time."); return;
        }
        AssaultManager.launch(level, own, group.patrolCenter, target, targetCenter, false);
        reply(player, "To arms! We march on " + target.id + ".");
    }

    /** The group of the player's own village around the player; else a refusal and null. */
    static NPCGroup groupHere(ServerPlayer player) {
        VillageFaction f = VillageFactionManager.getFactionForPlayer(player);
        // Accepts only ids that start with village_ and not with village_rebel_. Players in any
        // other faction, or in none, are refused.
        if (f == null || !f.id.startsWith("village_") || f.id.startsWith("village_rebel_")) {
            reply(player, "You are not one of ours.");
            return null;
        }
        // Searches within 96 blocks of the player.
        NPCGroup g = VillageNPCGroupManager.findVillageGroupNear(player.m_284548_(), f.id, player.m_20183_(), 96.0);
        if (g == null) reply(player, "Come and find me in one of our villages.");
        return g;
    }

    static MutableComponent line(String text) {
        return VillageAnnouncer.msg("[Leader] ", text, ChatFormatting.YELLOW);
    }

    static void reply(ServerPlayer player, String text) {
        player.m_213846_(line(text));
    }

    /** The line plus a green button that runs the command. */
    static void clickLine(ServerPlayer player, MutableComponent line, String button, String command) {
        // Appends to the passed line itself and sends it. The line object is changed by this call.
        player.m_213846_(line.m_7220_(Component.m_237113_(button).m_130948_(Style.f_131099_
                .m_131140_(ChatFormatting.GREEN).m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)))));
    }
}
