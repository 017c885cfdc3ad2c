// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server;

import net.minecraft.world.scores.*;

public class ServerScoreboard extends Scoreboard { }
