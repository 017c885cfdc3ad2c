// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;

public class CommandDispatcher<S> {
    static final String UNKNOWN = "Unknown or incomplete command: ", BAD = "Incorrect argument for command: ";
    final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        for (ArgumentBuilder<S, ?> old : roots)
            if (old.name.equals(command.name)) {
                old.children.addAll(command.children);
                if (command.command != null) old.command = command.command;
                return;
            }
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return walk(roots, new StringReader(input), source, new HashMap<>(), true);
    }

    int walk(List<ArgumentBuilder<S, ?>> nodes, StringReader r, S src, Map<String, Object> args, boolean root) throws CommandSyntaxException {
        String input = r.getString();
        int start = r.getCursor();
        CommandSyntaxException error = null;
        for (int pass = 0; pass < 2; pass++)
            for (ArgumentBuilder<S, ?> n : nodes) {
                if ((n instanceof LiteralArgumentBuilder) != (pass == 0) || !n.requirement.test(src)) continue;
                r.setCursor(start);
                Object value;
                try {
                    value = n.parse(r);
                    if (value != null && r.canRead() && r.peek() != ' ') throw new CommandSyntaxException(BAD + input);
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                    continue;
                }
                if (value == null) continue;
                if (n instanceof RequiredArgumentBuilder) args.put(n.name, value);
                if (!r.canRead()) {
                    if (n.command == null) throw new CommandSyntaxException(UNKNOWN + input);
                    return n.command.run(new CommandContext<>(src, args));
                }
                r.skip();
                return walk(n.children, r, src, args, false);
            }
        if (error != null) throw error;
        throw new CommandSyntaxException((root ? UNKNOWN : BAD) + input);
    }
}
