// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.common;

import java.lang.reflect.*;
import java.util.*;
import net.minecraftforge.eventbus.api.*;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new Bus();

    private record Listener(Object target, Method method, Class<?> type, SubscribeEvent info) {}

    private static final class Bus implements IEventBus {
        private final Set<Object> registered = new HashSet<>();
        private volatile List<Listener> listeners = List.of();

        @Override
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
            // stable sort: same priority keeps registration order
            all.sort(Comparator.comparing(l -> l.info().priority()));
            listeners = List.copyOf(all);
        }

        @Override
        public boolean post(Event event) {
            for (Listener l : listeners) {
                if (!l.type().isInstance(event) || (event.isCanceled() && !l.info().receiveCanceled())) continue;
                try {
                    l.method().invoke(l.target(), event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    if (e.getCause() instanceof Error r) throw r;
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            return event.isCanceled();
        }
    }
}
