// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.item;

import java.util.*;

public class Items {
    static final Map<String, Item> REG = new HashMap<>();

    public static final Item f_42616_ = reg("emerald", 0), f_42406_ = reg("bread", 0),
            f_42468_ = reg("iron_helmet", 2), f_42383_ = reg("iron_sword", 0);

    static Item reg(String id, int armor) {
        Item i = new Item("minecraft:" + id, armor);
        REG.put(i.id(), i);
        return i;
    }

    public static Item byId(String id) { return REG.get(id.contains(":") ? id : "minecraft:" + id); }
}
