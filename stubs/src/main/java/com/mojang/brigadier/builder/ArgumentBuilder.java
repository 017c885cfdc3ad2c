// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import java.util.function.*;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final String name;
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;
    public Predicate<S> requirement = s -> true;

    ArgumentBuilder(String name) { this.name = name; }

    @SuppressWarnings("unchecked")
    protected T getThis() { return (T) this; }

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    // does this node take the word? an argument puts its value in args
    public abstract boolean parse(String word, Map<String, Object> args) throws CommandSyntaxException;
}
