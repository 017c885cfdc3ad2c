package com.example.villagerecruits.economy;

import com.example.villagerecruits.faction.VillageFaction;

/** Regole di spesa del tesoro del villaggio. */
public final class VillageEconomySpend {
    /** Punti che il tesoro non spende mai. */
    public static int reserveFloor(VillageFaction faction) {
        return Math.max(20, 5 * faction.recruits.size());
    }
}
