package com.example.villagerecruits.commands;

import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * /debuggrouptp
 *
 * Diagnostica dei gruppi di villaggio.
 * - Trova il gruppo di villaggio più vicino al giocatore.
 * - Stampa: id, centro, membri (conteggio), quanti sono ENTITÀ reali caricate vs.
 *   puri riferimenti UUID (fantasma dopo unload), e il leader.
 * - Se ci sono membri reali teletrasporta il giocatore su uno a caso.
 */
public class DebugGroupTpCommand {

    /**
     * Registers /debuggrouptp for sources with permission level 2. The command takes no arguments.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("debuggrouptp")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> run(ctx.getSource()))
        );
    }

    /**
     * Sends one chat line and swallows any exception, so a failing message never stops the
     * diagnostic partway.
     */
    private static void safe(CommandSourceStack src, String msg) {
        try { src.m_288197_(() -> Component.m_237113_(msg), false); } catch (Exception ignored) {}
    }

    /**
     * Returns 0 when the source is not a player or no village group exists. It returns 1
     * otherwise, even when nobody could be teleported.
     */
    private static int run(CommandSourceStack source) {
        var player = source.m_230896_();
        if (player == null) {
            safe(source, "§cSolo un giocatore può usare questo comando.");
            return 0;
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockPos origin = player.m_20183_();

        // Trova il gruppo di villaggio (non attacco) con patrolCenter più vicino.
        VillageNPCGroupManager.NPCGroup nearest = null;
        // The comparison uses squared distances. The root is taken only for display: a best of 400
        // prints "dist 20.0".
        double best = Double.MAX_VALUE;
        for (VillageNPCGroupManager.NPCGroup g : VillageNPCGroupManager.getAllGroups(level).values()) {
            // Attack groups and groups without a patrol center are skipped, so only village groups
            // can be picked.
            if (g == null || g.isAttackGroup || g.patrolCenter == null) continue;
            double d = g.patrolCenter.m_123331_(origin);
            if (d < best) { best = d; nearest = g; }
        }

        if (nearest == null) {
            safe(source, "§cNessun gruppo di villaggio trovato in questa dimensione.");
            return 0;
        }

        safe(source, "§e=== DEBUG GROUP TP ===");
        safe(source, "§bGruppo: §f" + nearest.groupID);
        safe(source, "§bCentro: §f" + nearest.patrolCenter + " §7(dist " + String.format("%.1f", Math.sqrt(best)) + ")");
        safe(source, "§bMembri (conteggio): §f" + nearest.members.size());

        // Classifica i membri: caricati (entità reale) vs. fantasma (solo UUID).
        List<AbstractRecruitEntity> present = new ArrayList<>();
        int phantom = 0;
        for (UUID uuid : nearest.members) {
            // A UUID resolves only while its entity is loaded in this level. An unloaded member,
            // or an entity that is not a recruit, counts as phantom.
            Entity e = level.m_8791_(uuid);
            if (e instanceof AbstractRecruitEntity r) {
                present.add(r);
            } else {
                phantom++;   // UUID presente nel gruppo ma entità non caricata (unloaded)
            }
        }
        // The leader is checked the same way as the members. A leader UUID with no loaded recruit
        // is reported as phantom.
        boolean leaderPresent = nearest.leader != null && level.m_8791_(nearest.leader) instanceof AbstractRecruitEntity;
        safe(source, "§bLeader: §f" + (nearest.leader == null ? "§cNESSUNO" : nearest.leader + (leaderPresent ? " §a(presente)" : " §c(FANTASMA/non caricato)")));
        safe(source, "§bPresenti (caricati): §a" + present.size() + "  §bFantasma (uuid senza entità): " + (phantom > 0 ? "§c" : "§a") + phantom);

        if (present.isEmpty()) {
            safe(source, "§c⚠ Nessun membro effettivamente caricato: tutti " + nearest.members.size()
                    + " membri sono fantasma o in chunk scaricati.");
            safe(source, "§7Impossibile teletrasportare su un membro inesistente.");
            return 1;
        }

        // Teletrasporta il giocatore su un membro reale a caso.
        AbstractRecruitEntity target = present.get(level.m_213780_().m_188503_(present.size()));
        // The player stays in the same level and keeps their current yaw and pitch.
        player.m_8999_(level, target.m_20185_(), target.m_20186_(), target.m_20189_(), player.m_146908_(), player.m_146909_());
        safe(source, "§aTeletrasportato su un membro casuale: §f" + target.m_7755_().getString() + " §7(" + target.m_20148_() + ")");
        safe(source, "§7Pos: " + target.m_20183_());
        return 1;
    }
}
