// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;

public class StringArgumentType implements ArgumentType<String> {
    final int kind;

    StringArgumentType(int kind) { this.kind = kind; }

    public static StringArgumentType word() { return new StringArgumentType(0); }
    public static StringArgumentType string() { return new StringArgumentType(1); }
    public static StringArgumentType greedyString() { return new StringArgumentType(2); }

    public static String getString(CommandContext<?> ctx, String name) { return ctx.getArgument(name, String.class); }

    public String parse(StringReader r) throws CommandSyntaxException {
        if (kind == 2) { String s = r.getRemaining(); r.setCursor(r.getString().length()); return s; }
        boolean quoted = kind == 1 && r.canRead() && (r.peek() == '"' || r.peek() == '\'');
        String s = kind == 1 ? r.readString() : r.readUnquotedString();
        if (s.isEmpty() && !quoted) throw new CommandSyntaxException("Expected string");
        return s;
    }
}
