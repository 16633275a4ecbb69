// Stand-in for Minecraft's ParticleOptions (not the game's code): a particle known by its name.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String nom();
}
