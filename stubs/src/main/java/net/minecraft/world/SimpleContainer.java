// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world;

import java.util.*;
import net.minecraft.world.item.*;

public class SimpleContainer {
    final ItemStack[] items;

    public SimpleContainer(int size) { items = new ItemStack[size]; m_6211_(); }

    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int i) { return items[i]; }
    public void m_6836_(int i, ItemStack s) { items[i] = s; }
    public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); }
}
