// Stand-in for Forge's event bus (not Forge's code): listeners called in the order they were added.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Ecouteur<T extends Event>(Class<T> type, Consumer<T> action) {
        void recevoir(Event e) {
            if (type.isInstance(e)) action.accept(type.cast(e));
        }
    }

    private final List<Ecouteur<?>> ecouteurs = new ArrayList<>();

    @Override
    public void register(Object cible) {
        // Only a Class works here, with its static listeners; Forge also takes an instance and
        // registers its non-static listeners.
        for (Method m : ((Class<?>) cible).getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            addListener(m.getParameterTypes()[0].asSubclass(Event.class), e -> {
                try {
                    m.invoke(null, e);
                } catch (IllegalAccessException | InvocationTargetException x) {
                    throw new IllegalStateException(m.getName(), x.getCause() != null ? x.getCause() : x);
                }
            });
        }
    }

    @Override
    public <T extends Event> void addListener(Class<T> type, Consumer<T> ecouteur) {
        ecouteurs.add(new Ecouteur<>(type, ecouteur));
    }

    @Override
    public void post(Event evenement) {
        for (Ecouteur<?> e : List.copyOf(ecouteurs)) e.recevoir(evenement);
    }
}
