package com.example.villagerecruits.economy;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.network.VRQueries;
import com.example.villagerecruits.npcgroups.TroopMovementManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Gestione della popolazione massima per centro di un villaggio.
 *
 * <p>Esegue un controllo periodico (ogni {@link #INTERVAL} tick, 1 minuto a 20 TPS).
 * Per ogni centro di un villaggio con piu abitanti del cap configurato
 * ({@code POPULATION_CAP}) applica, in sequenza:</p>
 * <ol>
 *   <li><b>Trasferimento</b>: i cittadini in eccesso vengono riposizionati su un
 *       altro centro del villaggio <i>sotto il cap</i>.</li>
 *   <li><b>Vendita</b>: se tutti gli altri centri sono al cap, i cittadini in
 *       eccesso vengono venduti (rimossi dal mondo) e il valore di vendita viene
 *       accreditato al villaggio. Una parte del ricavato alimenta la
 *       {@code expansionPoints}.</li>
 * </ol>
 *
 * <p>Il conteggio della popolazione include sia i {@code Villager} vanilla
 * vicini al centro sia i recruit appartenenti al villaggio.</p>
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public final class VillagePopulationManager {

    /** Raggio (blocchi) attorno al centro per contare cittadini e recruit. */
    private static final int RADIUS = 112;

    /** Intervallo del controllo: 1 minuto a 20 TPS. */
    private static final int INTERVAL = 1200;

    private static int tickCounter = 0;
    private static boolean running = false;

    private VillagePopulationManager() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, at the end phase; without this check the counter would advance twice
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!VRConfig.COMMON.POPULATION_CAP_ENABLED.get()) return;

        // Counts only while the cap is enabled, so the first check comes a full INTERVAL after the
        // cap is switched on.
        tickCounter++;
        if (tickCounter % INTERVAL != 0) return;

        // guard anti-rientranza (se un controllo e ancora in corso, salta)
        if (running) return;
        // Reset in the finally block, so an exception in one check cannot leave every later check
        // skipped.
        running = true;
        try {
            processLevel(event.getServer().m_129783_());
        } finally {
            running = false;
        }
    }

    /** Applica cap + trasferimento + vendita per ogni villaggio con centri nel livello. */
    private static void processLevel(ServerLevel level) {
        int cap = VRConfig.COMMON.POPULATION_CAP.get();

        for (VillageFaction faction : VillageFactionManager.getAllFactions()) {
            // A faction with no centers in this level is skipped, since there is no other center
            // to move citizens to.
            List<BlockPos> centers = VillageClaimIntegration.getCentersForFaction(level, faction.id);
            if (centers == null || centers.isEmpty()) continue;

            // conteggio popolazione per centro
            Map<BlockPos, Integer> population = new HashMap<>();
            // The villager lists are kept so the overflow pass works on the same entities that
            // were counted.
            Map<BlockPos, List<Villager>> villagersByCenter = new HashMap<>();
            for (BlockPos center : centers) {
                List<Villager> villagers = level.m_45976_(Villager.class, boxAround(level, center));
                int recruits = VRQueries.countRecruitsAtCenter(level, faction.id, center);
                // Population is villagers plus recruits, so with cap 20, 15 villagers and 8
                // recruits the overflow is 3.
                population.put(center, villagers.size() + recruits);
                villagersByCenter.put(center, villagers);
            }

            boolean changed = false;
            for (BlockPos center : centers) {
                int overflow = population.get(center) - cap;
                if (overflow <= 0) continue;

                // cittadini vanilla in eccesso -> trasferisci / vendi
                List<Villager> villagers = new ArrayList<>(villagersByCenter.get(center));
                for (Villager villager : villagers) {
                    if (overflow <= 0) break;
                    // Entities that died since the count are skipped and do not reduce the
                    // overflow.
                    if (villager == null || !villager.m_6084_()) continue;

                    // The destination is picked again for every citizen against the updated
                    // counts. With cap 20, a center at 19 takes one citizen and the next one goes
                    // to another center.
                    BlockPos dest = pickUnderCapCenter(population, centers, center, cap);
                    if (dest != null) {
                        relocate(level, villager, dest);
                        population.put(dest, population.get(dest) + 1);
                    } else {
                        sell(level, faction, villager);
                        // Only a sale changes faction points, so only a sale marks the save data
                        // dirty. A relocation changes only the entity's position.
                        changed = true;
                    }
                    // The source count drops whether the citizen was moved or sold, so later picks
                    // see the current numbers.
                    population.put(center, population.get(center) - 1);
                    overflow--;
                }

                // recruit in eccesso -> trasferisci / vendi
                if (overflow > 0) {
                    // This list can be shorter than the recruit count, because attackers, settlers
                    // and the group leader are never eroded. Part of the overflow can therefore
                    // remain until the next check.
                    List<AbstractRecruitEntity> recruits = loadedRecruits(level, faction.id, center);
                    for (AbstractRecruitEntity recruit : recruits) {
                        if (overflow <= 0) break;
                        if (recruit == null || !recruit.m_6084_()) continue;

                        BlockPos dest = pickUnderCapCenter(population, centers, center, cap);
                        if (dest != null) {
                            // trasferimento tramite TroopMovementManager; se fallisce il recruit resta dov'e
                            if (TroopMovementManager.relocateRecruit(level, faction.id, recruit, dest)) {
                                population.put(dest, population.get(dest) + 1);
                            } else {
                                // A failed relocation does not reduce the overflow, so the next
                                // recruit in the list is tried instead. It is not sold.
                                continue;
                            }
                        } else {
                            sellRecruit(level, faction, recruit);
                            changed = true;
                        }
                        population.put(center, population.get(center) - 1);
                        overflow--;
                    }
                }
            }

            if (changed) {
                // Failures to mark the save are swallowed, so one faction cannot stop the
                // remaining factions from being processed.
                try { VillageFactionSaveData.get(level).m_77762_(); } catch (Throwable ignored) {}
            }
        }
    }

    /** Bounding box intorno a un centro con raggio {@link #RADIUS} a livello del suolo. */
    private static AABB boxAround(ServerLevel level, BlockPos center) {
        // The box is centered on the surface above the center, not at the center's own height. It
        // reaches RADIUS blocks in every direction, which makes a cube 224 blocks wide.
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, center.m_123341_(), center.m_123343_());
        Vec3 c = new Vec3(center.m_123341_() + 0.5, surfaceY + 0.5, center.m_123343_() + 0.5);
        return AABB.m_82333_(c).m_82400_(RADIUS);
    }

    /** Restituisce un centro del villaggio (diverso da {@code exclude}) con meno di cap abitanti. */
    private static BlockPos pickUnderCapCenter(Map<BlockPos, Integer> population, List<BlockPos> centers,
                                               BlockPos exclude, int cap) {
        // Centers are tried in list order, so earlier centers fill up to the cap before later
        // ones. Returns null when every other center is at or above the cap.
        for (BlockPos c : centers) {
            if (c.equals(exclude)) continue;
            if (population.get(c) < cap) return c;
        }
        return null;
    }

    /** Riposiziona un Villager sul centro di destinazione, al livello del suolo. */
    private static void relocate(ServerLevel level, Villager villager, BlockPos destCenter) {
        // The landing height ignores leaves, so the villager is placed on solid ground rather than
        // on top of a tree canopy.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                destCenter.m_123341_(), destCenter.m_123343_());
        villager.m_6021_(destCenter.m_123341_() + 0.5, y, destCenter.m_123343_() + 0.5);
    }

    /** Vende un Villager (lo rimuove dal mondo) e accredita il villaggio. */
    private static void sell(ServerLevel level, VillageFaction faction, Villager villager) {
        creditSale(faction);
        villager.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /** Vende un recruit (lo rimuove dai gruppi e dal mondo) e accredita il villaggio. */
    private static void sellRecruit(ServerLevel level, VillageFaction faction, AbstractRecruitEntity recruit) {
        creditSale(faction);
        // The recruit is removed from its groups before it is discarded, so no group keeps a
        // member that no longer exists.
        VillageNPCGroupManager.removeFromAllGroups(level, recruit.m_20148_());
        recruit.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /** Accredita il valore di vendita al villaggio (una parte alla {@code expansionPoints}). */
    private static void creditSale(VillageFaction faction) {
        int value = VRConfig.COMMON.POPULATION_SELL_VALUE.get();
        // A zero or negative sale value credits nothing, and the citizen is still removed.
        if (value <= 0) return;

        double expFraction = VRConfig.COMMON.EXPANSION_INCOME_FRACTION.get();
        // Math.round rounds a half upward. With a value of 10 and a fraction of 0.25, 3 goes to
        // expansion and 7 to the treasury.
        int toExpansion = (int) Math.round(value * expFraction);
        int toTreasury = value - toExpansion;

        // Each pool is capped on its own. Income above a maximum is lost, not moved to the other
        // pool.
        faction.economyPoints = Math.min(faction.economyPoints + toTreasury,
                VRConfig.COMMON.MAX_ECONOMY_POINTS.get());
        faction.expansionPoints = Math.min(faction.expansionPoints + toExpansion,
                VRConfig.COMMON.MAX_EXPANSION_POINTS.get());
    }

    /**
     * Recruit del villaggio vicini a un centro (escluse attivita speciali e leader).
     * Usato per erodere la popolazione dei recruit.
     */
    private static List<AbstractRecruitEntity> loadedRecruits(ServerLevel level, String factionId, BlockPos center) {
        // l'eventuale leader del gruppo non va eroso
        VillageNPCGroupManager.NPCGroup group =
                VillageNPCGroupManager.findVillageGroupNear(level, factionId, center, 24.0);
        // Only a group within 24 blocks of the center supplies a leader to protect.
        UUID leader = group != null ? group.leader : null;

        return level.m_6443_(AbstractRecruitEntity.class, boxAround(level, center), r -> {
            if (r == null || !r.m_6084_()) return false;
            if (r.getPersistentData().m_128471_("VR_Attacker")) return false; // truppe attive
            if (r.getPersistentData().m_128471_("VR_Settler")) return false;  // coloni
            if (leader != null && leader.equals(r.m_20148_())) return false;  // mai il proprio leader
            Team t = level.m_6188_().m_83500_(r.m_6302_());
            // A recruit counts only if its scoreboard team matches the faction id; a recruit with
            // no team is never eroded.
            return t != null && factionId.equals(t.m_5758_());
        });
    }
}
