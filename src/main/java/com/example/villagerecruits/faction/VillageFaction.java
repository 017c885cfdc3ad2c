/*
 * Holds one village faction's state: its primary and extra centres, its point counters, and the
 * ordered set of its recruits' UUIDs.
 */
package com.example.villagerecruits.faction;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;

/** Una fazione di villaggio: id (= nome del team scoreboard), centri, punti e recruit. */
public class VillageFaction {
    public final String id;
    public BlockPos center;
    public final List<BlockPos> additionalCenters = new ArrayList<>();
    public boolean centerLocked;
    /**
     * Starts at -1 until something else assigns it.
     */
    public int buildOffset = -1;
    public int economyPoints;
    public int expansionPoints;
    /**
     * Insertion-ordered with no duplicates, so adding a UUID twice leaves one entry in its first
     * place.
     */
    public final Set<UUID> recruits = new LinkedHashSet<>();

    public VillageFaction(String id) {
        this.id = id;
    }

    public void addRecruit(UUID uuid) {
        recruits.add(uuid);
    }
}
