// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import java.util.regex.*;

public class CommandDispatcher<S> {
    static final String UNKNOWN = "Unknown or incomplete command: ";
    final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    // each word (or "quoted string") of the input must match a child of the node before it
    public int execute(String input, S source) throws CommandSyntaxException {
        Matcher word = Pattern.compile("\"[^\"]*\"|'[^']*'|\\S+").matcher(input);
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        next:
        while (word.find()) {
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> n : node == null ? roots : node.children) {
                try {
                    if (n.requirement.test(source) && n.parse(word.group(), args)) {
                        node = n;
                        continue next;
                    }
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                }
            }
            if (error != null) throw error;
            throw new CommandSyntaxException((node == null ? UNKNOWN : "Incorrect argument for command: ") + input);
        }
        if (node == null || node.command == null) throw new CommandSyntaxException(UNKNOWN + input);
        return node.command.run(new CommandContext<>(source, args));
    }
}
