// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.common;

import java.lang.reflect.*;
import java.util.*;
import net.minecraftforge.eventbus.api.*;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new Bus();

    record Listener(Object target, Method method, Class<?> type, SubscribeEvent info) {}

    static final class Bus implements IEventBus {
        final Set<Object> registered = new HashSet<>();
        volatile List<Listener> listeners = List.of();

        public synchronized void register(Object target) {
            if (!registered.add(target)) return;
            boolean isClass = target instanceof Class<?>;
            Class<?> c = isClass ? (Class<?>) target : target.getClass();
            List<Listener> all = new ArrayList<>(listeners);
            for (Method m : c.getMethods()) {
                SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
                if (s == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
                all.add(new Listener(isClass ? null : target, m, m.getParameterTypes()[0], s));
            }
            all.sort(Comparator.comparing(l -> l.info().priority()));
            listeners = List.copyOf(all);
        }

        public boolean post(Event event) {
            for (Listener l : listeners) {
                if (!l.type().isInstance(event) || (event.isCanceled() && !l.info().receiveCanceled())) continue;
                try {
                    l.method().invoke(l.target(), event);
                } catch (ReflectiveOperationException e) {
                    Throwable t = e instanceof InvocationTargetException i ? i.getCause() : e;
                    if (t instanceof RuntimeException r) throw r;
                    if (t instanceof Error r) throw r;
                    throw new RuntimeException(t);
                }
            }
            return event.isCanceled();
        }
    }
}
