// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.nbt;

import java.io.*;

public interface Tag extends Serializable { }
