// Stand-in for Minecraft's SoundEvent (not the game's code): a sound known by its name.
package net.minecraft.sounds;

public record SoundEvent(String nom) {
}
