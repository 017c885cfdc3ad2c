// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;

public record IntegerArgumentType(int min, int max) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Integer.class); }

    public Integer parse(StringReader r) throws CommandSyntaxException { return inRange("Integer", r.readInt(), min, max); }

    // also for DoubleArgumentType
    static <T extends Comparable<T>> T inRange(String kind, T v, T min, T max) throws CommandSyntaxException {
        // Brigadier moves the reader back to the start of the number and attaches that position to
        // the error. This stub throws with the message text only, so 2.0 against a maximum of 1.0
        // gives exactly "Double must not be more than 1.0, found 2.0".
        if (v.compareTo(min) < 0) throw new CommandSyntaxException(kind + " must not be less than " + min + ", found " + v);
        if (v.compareTo(max) > 0) throw new CommandSyntaxException(kind + " must not be more than " + max + ", found " + v);
        return v;
    }
}
