// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
