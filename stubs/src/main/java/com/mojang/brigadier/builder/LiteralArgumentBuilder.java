// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    protected LiteralArgumentBuilder(String literal) { super(literal); }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    public Object parse(StringReader r) {
        String rest = r.getRemaining();
        if (!rest.startsWith(name) || (rest.length() > name.length() && rest.charAt(name.length()) != ' ')) return null;
        r.setCursor(r.getCursor() + name.length());
        return name;
    }
}
