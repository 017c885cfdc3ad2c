// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.*;
import java.util.function.*;

// reads one word of a command
public class StringReader {
    final String string;
    int cursor;

    public StringReader(String string) { this.string = string; }

    public boolean canRead() { return cursor < string.length(); }

    // a word of [0-9A-Za-z_.+-] or a "quoted string"; left unread if it is neither
    public String readString() {
        char q = string.charAt(0);
        boolean quoted = string.length() > 1 && (q == '"' || q == '\'') && string.endsWith("" + q);
        if (!quoted && !string.matches("[0-9A-Za-z_.+-]+")) return "";
        cursor = string.length();
        return quoted ? string.substring(1, cursor - 1) : string;
    }

    // the word as it is
    public String readRemaining() {
        cursor = string.length();
        return string;
    }

    <T> T number(String kind, Function<String, T> parse) throws CommandSyntaxException {
        cursor = string.length();
        try {
            return parse.apply(string);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected " + kind);
        }
    }

    public int readInt() throws CommandSyntaxException { return number("integer", Integer::parseInt); }
    public double readDouble() throws CommandSyntaxException { return number("double", Double::parseDouble); }
}
