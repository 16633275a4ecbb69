// Stand-in for Minecraft's ServerPlayer (not the game's code): keeps the system messages it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(Level niveau, double x, double y, double z) {
        super(niveau, x, y, z);
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }
}
