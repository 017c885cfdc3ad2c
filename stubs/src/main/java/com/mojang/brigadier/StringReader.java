// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    /** Letters, digits and _ - . + */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) cursor++;
        return string.substring(start, cursor);
    }

    /** A "quoted" or 'quoted' string (backslash escapes), else an unquoted one. */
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

    private String number(String kind) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789-.".indexOf(peek()) >= 0) cursor++;
        if (start == cursor) throw new CommandSyntaxException("Expected " + kind);
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        String s = number("integer");
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid integer '" + s + "'"); }
    }

    public double readDouble() throws CommandSyntaxException {
        String s = number("double");
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid double '" + s + "'"); }
    }
}
