package com.example.villagerecruits.economy;

import com.example.villagerecruits.faction.VillageFaction;

/** Regole di spesa del tesoro del villaggio. */
public final class VillageEconomySpend {
    private VillageEconomySpend() {}

    /** Punti economia che il villaggio non spende mai: 5 per recruit, almeno 20. */
    public static int reserveFloor(VillageFaction faction) {
        return Math.max(20, 5 * faction.recruits.size());
    }
}
