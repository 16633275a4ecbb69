// Stand-in for Forge's PlayerEvent (not Forge's code).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    private final Player joueur;

    public PlayerEvent(Player joueur) {
        this.joueur = joueur;
    }

    public Player getEntity() {
        return joueur;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player joueur) {
            super(joueur);
        }
    }
}
