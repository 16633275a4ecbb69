// Stand-in for Forge's ServerStartedEvent (not Forge's code).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStartedEvent extends Event {
    private final MinecraftServer serveur;

    public ServerStartedEvent(MinecraftServer serveur) {
        this.serveur = serveur;
    }

    public MinecraftServer getServer() {
        return serveur;
    }
}
