// Stand-in for Forge: a plain replacement that lets the mod run here; not the real code.
package net.minecraftforge.common;

import java.lang.reflect.*;
import java.util.*;
import net.minecraftforge.eventbus.api.*;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new Bus();

    record Listener(Object target, Method method, SubscribeEvent info) {}

    static class Bus implements IEventBus {
        final List<Listener> listeners = new ArrayList<>();

        // an instance: its non-static @SubscribeEvent methods; a class: its static ones
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            for (Method m : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
                SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
                // The parameters go unchecked here, while Forge throws IllegalArgumentException
                // when a @SubscribeEvent method does not take exactly one event.
                if (s != null && Modifier.isStatic(m.getModifiers()) == isClass) listeners.add(new Listener(target, m, s));
            }
            listeners.sort(Comparator.comparing(l -> l.info().priority()));
        }

        public boolean post(Event event) {
            for (Listener l : new ArrayList<>(listeners)) {
                if (!l.method().getParameterTypes()[0].isInstance(event) || event.isCanceled() && !l.info().receiveCanceled()) continue;
                try {
                    l.method().invoke(l.target(), event);
                } catch (ReflectiveOperationException e) {
                    Throwable t = e instanceof InvocationTargetException i ? i.getCause() : e;
                    throw t instanceof RuntimeException r ? r : new RuntimeException(t);
                }
            }
            return event.isCanceled();
        }
    }
}
