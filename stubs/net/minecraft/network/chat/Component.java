// Stand-in for Minecraft's chat Component (not the game's code): a translatable key, its arguments and a colour.
// The client turns the key into text from the lang file.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.ChatFormatting;

public final class Component {
    private final String cle;
    private final List<Object> arguments;
    private ChatFormatting couleur;

    private Component(String cle, Object... arguments) {
        this.cle = cle;
        this.arguments = List.of(arguments);
    }

    public static Component m_237110_(String cle, Object... arguments) {
        return new Component(cle, arguments);
    }

    public Component m_130940_(ChatFormatting couleur) {
        this.couleur = couleur;
        return this;
    }

    public String cle() { return cle; }
    public List<Object> arguments() { return arguments; }
    public ChatFormatting couleur() { return couleur; }
}
