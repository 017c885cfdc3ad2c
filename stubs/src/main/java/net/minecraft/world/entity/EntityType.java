// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.npc.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public record EntityType<T extends Entity>(String id, MobCategory category, Function<Level, T> factory) {
    static final Map<String, EntityType<?>> REG = new HashMap<>();

    public static final EntityType<Monster> ZOMBIE = register("minecraft:zombie", MobCategory.MONSTER, l -> new Monster(EntityType.ZOMBIE, l));
    public static final EntityType<Villager> VILLAGER = register("minecraft:villager", MobCategory.CREATURE, l -> new Villager(EntityType.VILLAGER, l));
    public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player", MobCategory.MISC, null);
    public static final EntityType<ItemEntity> ITEM = register("minecraft:item", MobCategory.MISC, l -> new ItemEntity(l, 0, 0, 0, null));

    public static <T extends Entity> EntityType<T> register(String id, MobCategory category, Function<Level, T> factory) {
        EntityType<T> t = new EntityType<>(id, category, factory);
        REG.put(id, t);
        return t;
    }

    // the recruit mod's types register when their classes load
    public static EntityType<?> byId(String id) {
        for (String c : new String[]{"com.talhanation.recruits.entities.RecruitEntity", "com.talhanation.recruits.entities.BowmanEntity"})
            try { Class.forName(c); } catch (ClassNotFoundException e) { }
        // Unknown ids give null here, where Minecraft's lookup returns an empty Optional; an id
        // without a colon gets the minecraft namespace.
        return REG.get(id.contains(":") ? id : "minecraft:" + id);
    }

    public MobCategory m_20674_() { return category; }
    public Entity create(Level level) { return factory.apply(level); }
}
