// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.*;
import java.util.function.*;

public class StringReader {
    final String string;
    int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) cursor++;
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || (peek() != '"' && peek() != '\'')) return readUnquotedString();
        char quote = read();
        StringBuilder sb = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == quote) return sb.toString();
            sb.append(c == '\\' && canRead() ? read() : c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    <T> T number(String kind, Function<String, T> parse) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789-.".indexOf(peek()) >= 0) cursor++;
        String s = string.substring(start, cursor);
        if (s.isEmpty()) throw new CommandSyntaxException("Expected " + kind);
        try { return parse.apply(s); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid " + kind + " '" + s + "'"); }
    }

    public int readInt() throws CommandSyntaxException { return number("integer", Integer::parseInt); }
    public double readDouble() throws CommandSyntaxException { return number("double", Double::parseDouble); }
}
