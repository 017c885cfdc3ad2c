/*
 * Declares the mod's common config. A static block defines every value on one ForgeConfigSpec
 * builder and then builds SPEC, which the mod constructor registers. COMMON holds typed handles
 * whose get() reads the currently loaded value. Settings are grouped into five sections (assault,
 * offline_battle, mob_spawn, population, rebellion), each opened with push and closed with pop.
 */
package com.example.villagerecruits.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Configurazione comune (config/village_recruits-common.toml). */
public final class VRConfig {
    public static final Common COMMON;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // COMMON has to be constructed before build(), because each define call adds its entry to
        // the builder, and SPEC contains only what was defined before building.
        COMMON = new Common(b);
        SPEC = b.build();
    }

    /**
     * Field names are the TOML keys in upper case. The declarations group them by type, while the
     * constructor defines them by section.
     */
    public static final class Common {
        public final ForgeConfigSpec.BooleanValue ATTACK_PLAYER_JOIN_ENABLED, LEADER_REBEL_ENABLED,
                MOB_SPAWN_BLOCK_ENABLED, OFFLINE_BATTLE_LOADING_ENABLED, POPULATION_CAP_ENABLED;
        public final ForgeConfigSpec.IntValue ATTACK_JOIN_DELAY_TICKS, ATTACK_JOIN_RECRUIT_RADIUS,
                MAX_ECONOMY_POINTS, MAX_EXPANSION_POINTS, MOB_SPAWN_BLOCK_RADIUS, OFFLINE_BATTLE_LOAD_TICKS,
                OFFLINE_BATTLE_WARMUP_TICKS, PLAYER_REBEL_ACCEPT_EXPIRY_TICKS, PLAYER_REBEL_COOLDOWN_TICKS,
                PLAYER_REBEL_MIN_RECRUITS, POPULATION_CAP, POPULATION_SELL_VALUE;
        public final ForgeConfigSpec.DoubleValue EXPANSION_INCOME_FRACTION, PLAYER_REBEL_MAX_DEFECTOR_FRACTION,
                PLAYER_REBEL_THRESHOLD, REBELLION_LOCAL_RADIUS, REBELLION_POVERTY_W_EQUIP, REBELLION_POVERTY_W_FOOD,
                REBELLION_POVERTY_W_MONEY, REBELLION_WEIGHT_FRONTIER, REBELLION_WEIGHT_POVERTY, REBELLION_WEIGHT_WAR;

        /**
         * Package-private, so only VRConfig's static block creates one.
         */
        Common(ForgeConfigSpec.Builder b) {
            // Upper bound for the ranges that have no natural maximum.
            final int max = Integer.MAX_VALUE;
            // push and pop nest keys, so the next entry appears as
            // assault.attack_player_join_enabled in the file.
            b.push("assault");
            ATTACK_PLAYER_JOIN_ENABLED = b.define("attack_player_join_enabled", true);
            // Tick values assume 20 ticks per second, so 600 ticks is 30 seconds.
            ATTACK_JOIN_DELAY_TICKS = b.defineInRange("attack_join_delay_ticks", 600, 0, max);
            ATTACK_JOIN_RECRUIT_RADIUS = b.defineInRange("attack_join_recruit_radius", 16, 0, 256);
            b.pop();

            b.push("offline_battle");
            OFFLINE_BATTLE_LOADING_ENABLED = b.define("offline_battle_loading_enabled", true);
            // 2400 ticks is two minutes at 20 ticks per second.
            OFFLINE_BATTLE_LOAD_TICKS = b.defineInRange("offline_battle_load_ticks", 2400, 0, max);
            OFFLINE_BATTLE_WARMUP_TICKS = b.defineInRange("offline_battle_warmup_ticks", 100, 0, max);
            b.pop();

            b.push("mob_spawn");
            MOB_SPAWN_BLOCK_ENABLED = b.define("mob_spawn_block_enabled", true);
            MOB_SPAWN_BLOCK_RADIUS = b.defineInRange("mob_spawn_block_radius", 64, 0, 1024);
            b.pop();

            b.push("population");
            POPULATION_CAP_ENABLED = b.define("population_cap_enabled", true);
            POPULATION_CAP = b.defineInRange("population_cap", 20, 0, max);
            POPULATION_SELL_VALUE = b.defineInRange("population_sell_value", 10, 0, max);
            MAX_ECONOMY_POINTS = b.defineInRange("max_economy_points", 10000, 0, max);
            MAX_EXPANSION_POINTS = b.defineInRange("max_expansion_points", 10000, 0, max);
            // A fraction from 0 to 1; the default 0.25 means one quarter.
            EXPANSION_INCOME_FRACTION = b.defineInRange("expansion_income_fraction", 0.25, 0.0, 1.0);
            b.pop();

            b.push("rebellion");
            LEADER_REBEL_ENABLED = b.define("leader_rebel_enabled", true);
            PLAYER_REBEL_ACCEPT_EXPIRY_TICKS = b.defineInRange("player_rebel_accept_expiry_ticks", 2400, 0, max);
            // 24000 ticks is one full in-game day.
            PLAYER_REBEL_COOLDOWN_TICKS = b.defineInRange("player_rebel_cooldown_ticks", 24000, 0, max);
            PLAYER_REBEL_MIN_RECRUITS = b.defineInRange("player_rebel_min_recruits", 3, 0, max);
            PLAYER_REBEL_MAX_DEFECTOR_FRACTION = b.defineInRange("player_rebel_max_defector_fraction", 0.5, 0.0, 1.0);
            PLAYER_REBEL_THRESHOLD = b.defineInRange("player_rebel_threshold", 0.5, 0.0, 1.0);
            REBELLION_LOCAL_RADIUS = b.defineInRange("rebellion_local_radius", 64.0, 0.0, 1024.0);
            REBELLION_POVERTY_W_EQUIP = b.defineInRange("rebellion_poverty_w_equip", 1.0, 0.0, 100.0);
            REBELLION_POVERTY_W_FOOD = b.defineInRange("rebellion_poverty_w_food", 1.0, 0.0, 100.0);
            REBELLION_POVERTY_W_MONEY = b.defineInRange("rebellion_poverty_w_money", 1.0, 0.0, 100.0);
            // The default weights 0.2, 0.5 and 0.3 add up to 1.0. The spec checks each range
            // separately and does not check their sum.
            REBELLION_WEIGHT_FRONTIER = b.defineInRange("rebellion_weight_frontier", 0.2, 0.0, 1.0);
            REBELLION_WEIGHT_POVERTY = b.defineInRange("rebellion_weight_poverty", 0.5, 0.0, 1.0);
            REBELLION_WEIGHT_WAR = b.defineInRange("rebellion_weight_war", 0.3, 0.0, 1.0);
            b.pop();
        }
    }
}
