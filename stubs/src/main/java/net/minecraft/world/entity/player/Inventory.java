// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.world.entity.player;

import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class Inventory extends SimpleContainer {
    public Inventory() { super(36); }

    // onto a stack of the same item, else into a free slot (no stack size limit here)
    public boolean m_36054_(ItemStack s) {
        for (int i = 0; i < m_6643_(); i++)
            if (m_8020_(i).m_150930_(s.m_41720_())) {
                m_8020_(i).m_41774_(-s.m_41613_());
                return true;
            }
        for (int i = 0; i < m_6643_(); i++)
            if (m_8020_(i).m_41619_()) {
                m_6836_(i, s);
                return true;
            }
        return false;
    }
}
