// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;

public class IntegerArgumentType implements ArgumentType<Integer> {
    final int min, max;

    IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }

    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Integer.class); }

    public Integer parse(StringReader r) throws CommandSyntaxException {
        int v = r.readInt();
        if (v < min) throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + v);
        if (v > max) throw new CommandSyntaxException("Integer must not be more than " + max + ", found " + v);
        return v;
    }
}
