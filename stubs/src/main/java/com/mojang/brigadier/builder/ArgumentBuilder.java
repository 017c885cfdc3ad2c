// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

/** The builder is also the tree node the dispatcher walks (its fields and parse are for the dispatcher). */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final String name;
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;
    public Predicate<S> requirement = s -> true;

    protected ArgumentBuilder(String name) { this.name = name; }

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    /** Reads this node's text: the argument value, or null for a literal that does not match. */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;
}
