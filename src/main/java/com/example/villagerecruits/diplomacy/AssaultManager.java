package com.example.villagerecruits.diplomacy;

import com.example.villagerecruits.announce.VillageAnnouncer;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.network.VRQueries;
import com.example.villagerecruits.npcgroups.AttackGroupManager;
import com.example.villagerecruits.util.VRSpawn;
import com.example.villagerecruits.util.VRTeleport;
import com.example.villagerecruits.world.VillageChunkLoader;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Gestisce gli ATTACCHI tra fazioni di villaggio.
 *
 * FLUSSO:
 *  1) launch()  -> registra il lock e annuncia l'attacco. Senza player reali nella fazione crea
 *                  subito il gruppo d'attacco, oppure dopo il warm-up configurato se il caricamento
 *                  offline dei chunk è abilitato.
 *                  Se vi sono player reali nella fazione, apre la finestra di JOIN prima del landing.
 *  2) Durante la finestra, i giocatori della fazione possono cliccare [JOIN].
 *  3) Al termine: il gruppo d'attacco viene creato; i player che hanno aderito e i loro recruit
 *     entro il raggio configurato vengono teletrasportati presso il centro difensore.
 *
 * Regole importanti:
 *  - Nessuna finestra JOIN se non esistono real player in fazione.
 *  - Solo i player membri della fazione attaccante possono cliccare JOIN.
 */
public class AssaultManager {

    /**
     * One queued assault. The joined set keeps growing while the assault waits. teleportDueTick is
     * an absolute game time, not a delay.
     */
    private static final class PendingAssault {
        final int id;
        final String attackerFactionId;
        final VillageFaction attacker;
        final BlockPos attackerCenter;
        final VillageFaction defender;
        final BlockPos defenderCenter;
        final boolean reinforce;
        final Set<UUID> joined = new HashSet<>();
        final long teleportDueTick;
        final int commandedAmount;
        PendingAssault(int id, VillageFaction a, BlockPos ac, VillageFaction d, BlockPos dc,
                       boolean reinforce, int commandedAmount, long due) {
            this.id = id; this.attackerFactionId = a.id; this.attacker = a; this.attackerCenter = ac;
            this.defender = d; this.defenderCenter = dc; this.reinforce = reinforce;
            this.commandedAmount = commandedAmount; this.teleportDueTick = due;
        }
    }

    // Map preserva l'ordine di inserimento: gli assalti fanno commit in FIFO.
    private static final Map<Integer, PendingAssault> PENDING = new LinkedHashMap<>();
    /**
     * Ids only increase, so an old [JOIN] button never matches a newer assault. Its id finds no
     * entry once the assault is resolved.
     */
    private static int nextId = 1;

    // ---------------------------------------------------------------
    // PACE/LOCK reputazionale.
    //  - Marcato quando un assalto parte (anche senza player). Persiste per 3 minuti
    //    su ENTRAMBE le direzioni (a->d e d->a).
    // ---------------------------------------------------------------
    private static final Map<String, Long> LAST_ATTACK_TICK = new HashMap<>();
    // 3 minuti di gioco
    private static final long PEACE_LOCK_TICKS = 3600L;

    private AssaultManager() {}

    /** Apertura di un assalto/rinforzo dal menu leader. */
    public static void launch(ServerLevel level,
                              VillageFaction attacker, BlockPos attackerCenter,
                              VillageFaction defender, BlockPos defenderCenter,
                              boolean reinforce) {
        launch(level, attacker, attackerCenter, defender, defenderCenter, reinforce, 0);
    }

    /**
     * Null arguments return before anything is recorded. Otherwise the pair lock, center lock and
     * announcements happen at launch, before the attack group exists.
     */
    public static void launch(ServerLevel level,
                              VillageFaction attacker, BlockPos attackerCenter,
                              VillageFaction defender, BlockPos defenderCenter,
                              boolean reinforce,
                              int commandedAmount) {
        if (level == null || attacker == null || defender == null
                || attackerCenter == null || defenderCenter == null) return;

        // Marca il PACE lock bidirezionale appena l'assalto parte.
        recordAttack(attacker.id, defender.id, level.m_46467_());

      // The defender center is locked for the attacker immediately, even when the group is created
      // only after a warm-up or join window.
      AttackLockManager.lock(defenderCenter, attacker.id, level.m_46467_());

        VillageAnnouncer.announceAttack(level, attacker.id, defender.id, defenderCenter);

        DefenseManager.announce(level, attacker, attackerCenter, defender, defenderCenter, reinforce, commandedAmount);

        boolean offlineLoad = VRConfig.COMMON.OFFLINE_BATTLE_LOADING_ENABLED.get();
        if (offlineLoad) {
            long loadTicks = VRConfig.COMMON.OFFLINE_BATTLE_LOAD_TICKS.get();
            // Both centers are held for the same configured number of ticks.
            VillageChunkLoader.hold(level, attackerCenter, loadTicks);
            VillageChunkLoader.hold(level, defenderCenter, loadTicks);
        }

        boolean joinEnabled = VRConfig.COMMON.ATTACK_PLAYER_JOIN_ENABLED.get();
        // With joining disabled the list is empty, so the assault runs exactly as if the faction
        // had no online players.
        List<ServerPlayer> players = joinEnabled ? getRealPlayersInFaction(level, attacker.id) : Collections.emptyList();
        // Warm-up applies only with offline loading; without it the value is 0.
        long warmup = offlineLoad ? VRConfig.COMMON.OFFLINE_BATTLE_WARMUP_TICKS.get() : 0L;
        if (players.isEmpty()) {
            // Nessun player attivo: non apriamo finestra JOIN, ma possiamo comunque applicare
            // un warm-up se il carico chunk offline e' abilitato.
            if (warmup <= 0L) {
                // No PENDING entry is made here, so isPeaceLocked relies only on LAST_ATTACK_TICK
                // for this pair.
                AttackGroupManager.createAttackGroup(level, attacker, attackerCenter, defender, defenderCenter, reinforce, commandedAmount);
                return;
            }

            // Queued with an empty joined set, so resolve creates the group and teleports nobody.
            int id = nextId++;
            PENDING.put(id, new PendingAssault(id, attacker, attackerCenter, defender, defenderCenter,
                    reinforce, commandedAmount, level.m_46467_() + warmup));
            return;
        }

        // The window is the longer of warm-up and join delay. For example, warm-up 100 with join
        // delay 600 gives 600 ticks.
        long delay = Math.max(warmup, VRConfig.COMMON.ATTACK_JOIN_DELAY_TICKS.get());
        int id = nextId++;
        PendingAssault a = new PendingAssault(id, attacker, attackerCenter, defender, defenderCenter,
                reinforce, commandedAmount, level.m_46467_() + delay);
        PENDING.put(id, a);

        // Integer division at 20 ticks per second truncates, so 610 ticks shows as 30s.
        long seconds = delay / 20L;
        MutableComponent msg = Component.m_237113_("[Village] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Your village is assaulting an enemy at ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("[" + defenderCenter.m_123341_() + ", " + defenderCenter.m_123343_() + "]")
                        .m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_(". Your forces deploy in " + seconds + "s. ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(buildJoinButton(id));
        // Only faction members online at launch get the button. Players who log in later receive
        // no message.
        for (ServerPlayer p : players) p.m_213846_(msg);
    }

    // ---------------------------------------------------------------
    // PACE/LOCK ACCESSORS
    // ---------------------------------------------------------------
    private static String pairKey(String a, String b) {
        // The ordered key makes the lock symmetric: ("b","a") and ("a","b") both become "a|b".
        return a.compareTo(b) <= 0 ? a + "|" + b : b + "|" + a;
    }

    /** Marca un nuovo momento di "ultimo attacco" tra la coppia di fazioni. */
    public static void recordAttack(String factionA, String factionB, long now) {
        if (factionA == null || factionB == null) return;
        // Overwrites the previous value, so every new attack restarts the 3600-tick window.
        LAST_ATTACK_TICK.put(pairKey(factionA, factionB), now);
    }

    /** True se c'è un PACE lock attivo (entro PEACE_LOCK_TICKS dall'ultimo assalto)
     *  oppure se c'è un assalto attualmente in PENDING tra la stessa coppia. */
    public static boolean isPeaceLocked(String factionA, String factionB, long now) {
        if (factionA == null || factionB == null) return false;
        // Pending: assalto ancora in attesa, in qualsiasi direzione.
        for (PendingAssault pa : PENDING.values()) {
            boolean match = (pa.attackerFactionId.equals(factionA) && pa.defender.id.equals(factionB))
                    || (pa.attackerFactionId.equals(factionB) && pa.defender.id.equals(factionA));
            if (match) return true;
        }
        Long last = LAST_ATTACK_TICK.get(pairKey(factionA, factionB));
        // The comparison is strict. With the last attack at 1000, tick 4599 is locked and tick
        // 4600 is not.
        return last != null && (now - last) < PEACE_LOCK_TICKS;
    }

    private static MutableComponent buildJoinButton(int id) {
        MutableComponent join = Component.m_237113_("[JOIN]");
        // Clicking runs "/village_join_assault <id>" as the clicking player.
        join.m_130948_(Style.f_131099_
                .m_131140_(ChatFormatting.GREEN)
                .m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/village_join_assault " + id))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                        Component.m_237113_("Join the assault — you and your nearby recruits will be teleported"))));
        return join;
    }

    /** Chiamato dal handler del comando /village_join_assault &lt;id&gt;. */
    public static void join(ServerPlayer player, int id) {
        if (player == null) return;
        PendingAssault a = PENDING.get(id);
        if (a == null) {
            player.m_213846_(Component.m_237113_("That assault is no longer available.").m_130940_(ChatFormatting.RED));
            return;
        }
        // Membership is checked at click time because anyone can type the command with any id.
        if (!isPlayerInFaction(player, a.attackerFactionId)) {
            player.m_213846_(Component.m_237113_("You are not part of the attacking faction.").m_130940_(ChatFormatting.RED));
            return;
        }
        // The set rejects duplicates, so repeated clicks add the player only once.
        if (a.joined.add(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("You joined the assault. Stand by for teleport.").m_130940_(ChatFormatting.GREEN));
        } else {
            player.m_213846_(Component.m_237113_("You already joined this assault.").m_130940_(ChatFormatting.YELLOW));
        }
    }

    /** Esegue il teleport quando scade la finestra. */
    public static void tick(ServerLevel level) {
        long now = level.m_46467_();
        // The reward purge runs every tick, even when nothing is pending.
        AssaultRewardManager.purge(now);
        if (PENDING.isEmpty()) return;
        // The iterator allows removal during the loop. Insertion order means assaults due in the
        // same tick resolve in launch order.
        Iterator<Map.Entry<Integer, PendingAssault>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            PendingAssault a = it.next().getValue();
            // Entries not yet due stay queued, and later entries are still checked because each
            // has its own due tick.
            if (now < a.teleportDueTick) continue;
            resolve(level, a);
            it.remove();
        }
    }

    private static void resolve(ServerLevel level, PendingAssault a) {
        // The group is created first, so the defender count below is taken after creation, at
        // resolve time.
        AttackGroupManager.createAttackGroup(level, a.attacker, a.attackerCenter,
                a.defender, a.defenderCenter, a.reinforce, a.commandedAmount);

        // Snapshot dei difensori iniziali per i reward.
        int initialDefenders = VRQueries.countRecruitsAtCenter(level, a.defender.id, a.defenderCenter);
        AssaultRewardManager.register(a.defenderCenter, a.attackerFactionId, a.joined, initialDefenders, level.m_46467_());

        int radius = VRConfig.COMMON.ATTACK_JOIN_RECRUIT_RADIUS.get();
        int i = 0;
        // n counts every joined UUID, including players skipped below. Skipped players leave gaps
        // in the ring.
        int n = Math.max(1, a.joined.size());
        for (UUID uuid : a.joined) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(uuid);
            // Players who logged out, changed dimension or left the team since joining are skipped
            // and are not moved.
            if (player == null || player.m_9236_() != level) continue;
            if (!isPlayerInFaction(player, a.attackerFactionId)) continue;

            // Recruits are collected around the player's current position before the player moves.
            // Only living recruits owned by this player are included.
            List<AbstractRecruitEntity> recruits = level.m_6443_(
                    AbstractRecruitEntity.class,
                    player.m_20191_().m_82400_(radius),
                    r -> r.m_6084_() && uuid.equals(r.getOwnerUUID()));

            // i advances only for deployed players.
            BlockPos spot = safeSpotNear(level, a.defenderCenter, i, n);
            i++;
            // Adding 0.5 centers the player on the block.
            double sx = spot.m_123341_() + 0.5, sy = spot.m_123342_(), sz = spot.m_123343_() + 0.5;
            player.m_8999_(level, sx, sy, sz, player.m_146908_(), player.m_146909_());
            player.m_213846_(Component.m_237113_("To battle! You have been deployed to the assault.").m_130940_(ChatFormatting.GOLD));

            for (AbstractRecruitEntity r : recruits) {
                // Each recruit lands within ±2 blocks of the player's spot on X and Z, at the same
                // Y.
                VRTeleport.hardTeleport(level, r, sx + (level.f_46441_.m_188500_() - 0.5) * 4, sy,
                        sz + (level.f_46441_.m_188500_() - 0.5) * 4);
            }
        }
    }

    private static BlockPos safeSpotNear(ServerLevel level, BlockPos center, int index, int total) {
        double baseRadius = 30;
        // Players are spaced evenly on a 30-block circle; with 4 players the angles are 0°, 90°,
        // 180° and 270°. A single player gets a random angle.
        double angle = total <= 1 ? level.f_46441_.m_188500_() * Math.PI * 2.0 : (Math.PI * 2.0 * index / total);
        return VRSpawn.deploySpotAround(level, center, baseRadius, angle);
    }

    // ---------------------------------------------------------------
    // HELPERS FAZIONE (player via scoreboard team)
    // ---------------------------------------------------------------
    private static List<ServerPlayer> getRealPlayersInFaction(ServerLevel level, String factionId) {
        List<ServerPlayer> list = new ArrayList<>();
        Scoreboard scoreboard = level.m_6188_();
        // The faction id is used as the scoreboard team name. If no such team exists, no players
        // are returned.
        PlayerTeam team = scoreboard.m_83489_(factionId);
        if (team == null) return list;
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            // Team membership is matched by the player's scoreboard name.
            if (team.m_6809_().contains(p.m_6302_())) list.add(p);
        }
        return list;
    }

    private static boolean isPlayerInFaction(ServerPlayer player, String factionId) {
        // A player without a team is never counted as a faction member.
        return player.m_5647_() != null && factionId.equals(player.m_5647_().m_5758_());
    }
}
