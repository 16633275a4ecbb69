// Stand-in for Forge's IEventBus (not Forge's code).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class: its static @SubscribeEvent methods listen, each to the event type it takes. */
    void register(Object cible);

    <T extends Event> void addListener(Class<T> type, Consumer<T> ecouteur);

    void post(Event evenement);
}
