// Stand-in for Minecraft's SoundSource (not the game's code).
package net.minecraft.sounds;

public enum SoundSource {
    AMBIENT
}
