package com.example.villagerecruits.events;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.entities.ai.VillageDefendGoal;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.EliteRecruitManager;
import com.example.villagerecruits.npcgroups.FollowTargetOrLeaderGoal;
import com.example.villagerecruits.npcgroups.LeaderEnhancementManager;
import com.example.villagerecruits.npcgroups.LeaderTargetForwarderGoal;
import com.example.villagerecruits.npcgroups.PatrolVillageGoal;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event-handler PRINCIPALE:
 * - Assegna faction
 * - Crea gruppi NPC (leader + membri)
 * - Applica goal comportamentali per fazione
 * - Gestisce team Scoreboard [[faction]]
 *
 * NON spawna membri qui.
 * NON gestisce combattimento diretto (solo deleghe ad altri manager).
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public class RecruitVillageEvents {

    /** Log di diagnostica visibile anche in partita (messaggio in chat ai giocatori del livello). */
    private static void debugImportant(ServerLevel level, String msg) {
        // With DEBUG off nothing is printed and no player receives a chat message.
        if (!VillageFactionManager.DEBUG) return;
        String full = "[VR DEBUG] " + msg;
        System.out.println(full);
        for (Player p : level.m_6907_()) {
            p.m_213846_(Component.m_237113_(full));
        }
    }

    // ======================================================
    //                 RECRUIT SPAWN / JOIN
    // ======================================================

    /**
     * Quando un recruit entra nel mondo:
     * - assegna faction
     * - crea/aggiorna gruppo NPC
     * - aggiunge goal comportamentali
     * - assegna team Scoreboard [[faction]]
     */
    @SubscribeEvent
    public static void onRecruitSpawn(EntityJoinLevelEvent event) {

        // Interessa solo AbstractRecruitEntity
        if (!(event.getEntity() instanceof AbstractRecruitEntity recruit)) return;

        // Lato server
        if (event.getLevel().m_5776_()) return;

        // I civili (tag VR_NonSoldier, es. coloni) non vengono inclusi in
        // NESSUN gruppo/fazione: niente leader/wingman, niente goal da recruit
        if (VillageNPCGroupManager.isNonSoldierRecruit(recruit)) return;

        // The cast holds because client levels returned above.
        ServerLevel level = (ServerLevel) event.getLevel();

        // Escludi truppe da attacco / colonisti / già assegnati
        if (recruit.getIsOwned() || recruit.getOwnerUUID() != null) return;
        if (recruit.getPersistentData().m_128471_("VR_Attacker")) return;
        if (recruit.getGroupUUID().isPresent()) return;
        // A recruit already in a faction team is skipped. This stops a recruit that joins the
        // level again, for example after its chunk reloads, from going through the setup a second
        // time; it only gets its goals back.
        PlayerTeam existingTeam = level.m_6188_().m_83500_(recruit.m_6302_());
        if (existingTeam != null && VillageFactionManager.getFaction(existingTeam.m_5758_()) != null) {
            VillageNPCGroupManager.ensureGoals(level, recruit, existingTeam.m_5758_());
            return;
        }

        // Possibile recruit ELITE
        EliteRecruitManager.maybeMakeElite(level, recruit);

        BlockPos spawnPos = recruit.m_20183_();

        // Priorita al sistema claim: se il recruit e' dentro un claim, la sua
        // fazione e' quella del claim.
        String claimFaction = VillageClaimIntegration.getFactionIdAt(level, spawnPos);

        final String factionID;
        final VillageFaction faction;

        if (claimFaction != null) {
            // Claim ids without the "village_" prefix are treated as player claims. They get their
            // center and group here and return early, so they never compute or lock a center.
            if (!claimFaction.startsWith("village_")) {
                // Claim di un giocatore: il recruit entra subito nella fazione del
                // claim, con centro e gruppo, senza costruzione.
                factionID = claimFaction;

                recruit.getPersistentData().m_128359_("VillageFactionID", factionID);

                PlayerTeam playerTeam = level.m_6188_().m_83489_(factionID);
                if (playerTeam != null) {
                    level.m_6188_().m_6546_(recruit.m_6302_(), playerTeam);
                }

                faction = VillageFactionManager.getOrCreate(factionID);
                VillageFactionManager.syncCentersFromClaims(level, faction);

                // centro dal blocco reclutamento vicino, altrimenti dal centro del claim
                BlockPos pfLocalBlock = VillageFactionManager.findNearestRecruitBlock(level, spawnPos, 4);
                if (pfLocalBlock != null) {
                    if (faction.center == null) {
                        faction.center = pfLocalBlock;
                    } else if (!pfLocalBlock.equals(faction.center)
                            && !faction.additionalCenters.contains(pfLocalBlock)) {
                        faction.additionalCenters.add(pfLocalBlock);
                    }
                } else if (faction.center == null) {
                    BlockPos claimCenter = VillageClaimIntegration.getClaimCenterAt(level, spawnPos);
                    if (claimCenter != null) faction.center = claimCenter;
                }

                faction.addRecruit(recruit.m_20148_());

                BlockPos pfCenter = VillageFactionManager.getNearestCenterOfFaction(level, faction, spawnPos);
                if (pfCenter != null) {
                    VillageNPCGroupManager.NPCGroup pfGroup = VillageNPCGroupManager.getOrCreate(level, factionID, pfCenter);
                    if (pfGroup != null) {
                        pfGroup.members.add(recruit.m_20148_());
                        // promuovi leader solo se non ELITE
                        if (pfGroup.leader == null && !EliteRecruitManager.isElite(recruit)) {
                            pfGroup.leader = recruit.m_20148_();
                            try { LeaderEnhancementManager.onLeaderPromoted(level, recruit); } catch (Throwable ignored) {}
                        }
                        VillageNPCGroupManager.ensureGoals(level, recruit, factionID);
                    }
                }

                // The save is marked dirty on this path because it returns before the shared
                // saving code below.
                VillageFactionSaveData.get(level).m_77762_();
                debugImportant(level, "Recruit in claim player " + factionID
                        + " → centro+gruppo creati subito (nessuna costruzione)");
                return;
            }

            // Claim di un villaggio: si prosegue con la fazione del claim
            factionID = claimFaction;
            faction = VillageFactionManager.getOrCreate(factionID);
        } else {
            // AGGANCIO al villaggio: la faction si forma SOLO attorno a un blocco
            // Village-Recruits.
            BlockPos nearestRecruitBlock =
                    VillageFactionManager.findNearestRecruitBlock(level, spawnPos, 64);

            // A recruit outside any claim with no recruitment block within 64 blocks gets no
            // faction, tag or team.
            if (nearestRecruitBlock == null) {
                // Nessun blocco reclutamento vicino = non e' in nessun villaggio -> ignora.
                return;
            }

            // Id fazione = villaggio che contiene quel blocco
            String villageFaction = VillageFactionManager
                    .getFactionIdForRecruitBlock(level, nearestRecruitBlock);
            if (villageFaction == null) {
                // nessun villaggio per quel blocco -> id ricavato dalla posizione del blocco
                villageFaction = "village_" + nearestRecruitBlock.m_123341_() + "_"
                        + nearestRecruitBlock.m_123342_() + "_" + nearestRecruitBlock.m_123343_();
            }
            factionID = villageFaction;
            faction = VillageFactionManager.getOrCreate(factionID);
        }

        recruit.getPersistentData().m_128359_("VillageFactionID", factionID);

        // Centro villaggio = calcolato UNA volta dalla posizione di spawn e poi BLOCCATO.
        if (!faction.centerLocked) {
            // The first recruit to arrive fixes the center from its own spawn point. Later
            // recruits never move it, even if they spawn far away.
            faction.center = VillageFactionManager.computeVillageCenter(level, spawnPos);
            faction.centerLocked = true;
            debugImportant(level, "Centro villaggio creato per " + factionID + " a " + faction.center);
        }

        // Un blocco Village-Recruits entro 4 blocchi dallo spawn diventa un centro aggiuntivo
        BlockPos localBlock = VillageFactionManager.findNearestRecruitBlock(level, spawnPos, 4);
        // Only a block within 4 blocks of the spawn point counts, and the main center or an
        // already listed center is not added again.
        if (localBlock != null && faction.center != null
                && !localBlock.equals(faction.center)
                && !faction.additionalCenters.contains(localBlock)) {
            faction.additionalCenters.add(localBlock);
            VillageFactionSaveData.get(level).m_77762_();
            debugImportant(level, "Centro aggiuntivo registrato per " + factionID + " @ " + localBlock);
        }

        VillageFactionManager.ensureFactionExists(level, factionID, faction.center);

        // Scoreboard: fazione = team
        PlayerTeam team = level.m_6188_().m_83489_(factionID);
        if (team != null) {
            level.m_6188_().m_6546_(recruit.m_6302_(), team);
        }

        // Aggiungi recruit alla fazione
        VillageFactionManager.addRecruit(factionID, recruit.m_20148_(), level, spawnPos);

        // ===== GRUPPO NPC =====
        // Con più centri per fazione ogni recruit finisce nel gruppo del SUO centro.
        BlockPos groupCenter = VillageFactionManager.getNearestCenterOfFaction(level, faction, spawnPos);
        // Falls back to the main center when no nearest center is returned. A faction with neither
        // gets no group and no goals.
        if (groupCenter == null) groupCenter = faction.center;
        if (groupCenter == null) return; // niente centro, niente gruppo

        VillageNPCGroupManager.addMember(level, factionID, groupCenter, recruit.m_20148_());
        VillageNPCGroupManager.NPCGroup group =
                VillageNPCGroupManager.getOrCreate(level, factionID, groupCenter);

        if (group == null) return;

        // Leader status is read after the member is added, so a recruit made leader by that call
        // receives the leader goals.
        boolean isLeader =
                group.leader != null &&
                group.leader.equals(recruit.m_20148_());

        // ===== GOAL COMUNI =====
        recruit.f_21345_.m_25352_(
                2,
                new VillageDefendGoal(recruit, factionID, 24.0)
        );

        // ===== GOAL SPECIFICI =====
        if (isLeader) {

            // Leader = capitano
            recruit.f_21345_.m_25352_(
                    1,
                    new PatrolVillageGoal(recruit, factionID)
            );

            // The forwarding goal is added at priority 0, so it runs ahead of the recruit's other
            // goals in the same selector.
            recruit.f_21346_.m_25352_(
                    0,
                    new LeaderTargetForwarderGoal(recruit, factionID)
            );

            debugImportant(level, "Leader NPC creato: " + recruit.m_20148_() + " per " + factionID);

        } else {

            // Follow leader
            recruit.f_21345_.m_25352_(
                    2,
                    new FollowTargetOrLeaderGoal(recruit, factionID)
            );
        }

        // Assicura il claim del villaggio per la faction
        VillageClaimIntegration.ensureVillageClaim(level, faction);
    }

    // ======================================================
    //                 RECRUIT DROPS CONTROL
    // ======================================================

    /**
     * Leader ed ELITE non lasciano alcun drop: lista svuotata ed evento annullato.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRecruitDrops(LivingDropsEvent event) {

        if (!(event.getEntity() instanceof AbstractRecruitEntity recruit)) return;

        boolean isElite = recruit.getPersistentData().m_128471_("VR_Elite");
        boolean isLeader = recruit.getPersistentData().m_128471_("VR_VillageLeader");

        if (!isElite && !isLeader) return;

        // Clearing the list and cancelling the event at HIGHEST priority means listeners that run
        // later see no drops.
        event.getDrops().clear();
        event.setCanceled(true);
    }

    /**
     * Extra sicurezza: svuota inventario ed equipaggiamento di un leader/elite alla morte.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeaderElitePreventGearDrop(LivingDeathEvent event) {

        if (!(event.getEntity() instanceof AbstractRecruitEntity recruit)) return;
        // Only the server clears the inventory, so nothing is dropped from the inventory or
        // equipment by any later death handling.
        if (recruit.m_9236_().m_5776_()) return;

        boolean isElite = recruit.getPersistentData().m_128471_("VR_Elite");
        boolean isLeader = recruit.getPersistentData().m_128471_("VR_VillageLeader");
        if (!isElite && !isLeader) return;

        // svuota inventario
        recruit.getInventory().m_6211_();

        // anche gli slot equip
        for (var slot : EquipmentSlot.values()) {
            if (!recruit.m_6844_(slot).m_41619_()) {
                recruit.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ======================================================
    //                 RECRUIT DEATH
    // ======================================================

    /**
     * Rimuove il recruit dal gruppo.
     * Se era leader -> promuove nuovo leader.
     * Se gruppo vuoto -> lo elimina.
     */
    @SubscribeEvent
    public static void onRecruitDeath(LivingDeathEvent event) {

        if (!(event.getEntity() instanceof AbstractRecruitEntity recruit)) return;
        if (event.getEntity().m_9236_().m_5776_()) return;

        ServerLevel level = (ServerLevel) recruit.m_9236_();

        // Recruits in a recruits-mod group, and recruits marked VR_InAttack, keep their village
        // group state when they die.
        if (recruit.getGroupUUID().isPresent()) return;
        if (recruit.getPersistentData().m_128471_("VR_InAttack")) return;

        String factionID =
                recruit.getPersistentData().m_128461_("VillageFactionID");

        // A recruit that never got a faction at join has no id here, and nothing is removed.
        if (factionID == null || factionID.isEmpty()) return;

        VillageFactionManager.removeRecruit(factionID, recruit.m_20148_(), level);
        VillageFaction faction = VillageFactionManager.getFaction(factionID);
        if (faction == null) return;

        // Rimozione dal gruppo trovato per MEMBRO (non solo per centro): con più
        // centri per fazione ogni centro ha gruppi propri.
        VillageNPCGroupManager.NPCGroup group = VillageNPCGroupManager.findGroupByMember(level, factionID, recruit.m_20148_());
        if (group == null) return;

        BlockPos groupCenter = group.patrolCenter;
        VillageNPCGroupManager.removeMember(
                level,
                factionID,
                groupCenter,
                recruit.m_20148_()
        );

        if (group.leader != null) {
            debugImportant(level,"Nuovo leader NPC per " + factionID + ": " + group.leader);
        }

        // The group is deleted only when it has neither a leader nor members left.
        if (group.leader == null && group.members.isEmpty() && groupCenter != null) {
            VillageNPCGroupManager.removeGroup(
                    level,
                    factionID,
                    groupCenter
            );
            debugImportant(level,"Gruppo NPC eliminato per " + factionID + " @ " + groupCenter);
        }
    }

    // ======================================================
    //                 RECRUIT REMOVED (GENERIC)
    // ======================================================

    @SubscribeEvent
    public static void onRecruitRemoved(EntityLeaveLevelEvent event) {

        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractRecruitEntity recruit)) return;

        Entity.RemovalReason reason = recruit.m_146911_();
        if (reason == null) return;

        // Unloading with a chunk or with a player keeps group membership, so the recruit is still
        // in its group when it loads again. Any other removal, including a discard after a sale,
        // removes it from every group.
        if (reason == Entity.RemovalReason.UNLOADED_TO_CHUNK ||
            reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER) return;

        VillageNPCGroupManager.removeFromAllGroups(
                (ServerLevel) event.getLevel(),
                recruit.m_20148_()
        );
    }
}
