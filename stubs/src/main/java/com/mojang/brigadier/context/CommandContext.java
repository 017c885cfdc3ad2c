// Stand-in for Brigadier: a plain replacement that lets the mod run here; not the real code.
package com.mojang.brigadier.context;

import java.util.*;

public record CommandContext<S>(S source, Map<String, Object> arguments) {
    public S getSource() { return source; }
    public <V> V getArgument(String name, Class<V> type) { return type.cast(arguments.get(name)); }
}
