// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;

public class ServerPlayer extends Player {
    public final List<String> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    public void m_8999_(ServerLevel l, double x, double y, double z, float yRot, float xRot) {
        m_6021_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * The text is printed and kept in received instead of sent to a client; styling other than
     * run-command clicks is dropped.
     */
    public void m_213846_(Component message) {
        String line = message.getString() + clicks(message);
        System.out.println(line);
        received.add(line);
    }

    static String clicks(Component c) {
        ClickEvent e = c.m_7383_().m_131182_();
        String s = e != null && e.action() == ClickEvent.Action.RUN_COMMAND ? " [click: " + e.m_130623_() + "]" : "";
        for (Component sib : c.m_7360_()) s += clicks(sib);
        return s;
    }
}
