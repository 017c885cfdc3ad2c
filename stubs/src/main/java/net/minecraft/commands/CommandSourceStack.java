// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.commands;

import java.util.function.*;
import net.minecraft.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;

/**
 * m_288197_ ignores broadcastToOps; Minecraft also tells other operators when it is true.
 */
public record CommandSourceStack(Entity entity, int permissionLevel) {
    public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }
    public Entity m_81373_() { return entity; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (entity instanceof Player p) p.m_213846_(message.get());
    }

    public void m_81352_(Component message) {
        if (entity instanceof Player p) p.m_213846_(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }
}
