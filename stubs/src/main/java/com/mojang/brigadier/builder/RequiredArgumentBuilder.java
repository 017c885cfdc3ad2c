// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    final ArgumentType<T> type;

    RequiredArgumentBuilder(String name, ArgumentType<T> type) { super(name); this.type = type; }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }

    public boolean parse(String word, Map<String, Object> args) throws CommandSyntaxException {
        StringReader r = new StringReader(word);
        args.put(name, type.parse(r));
        return !r.canRead();
    }
}
