// Working replacement for the Terre mod's place API (not Terre's code): what a unique place answers.
package fr.rennovik.terre.api;

import net.minecraft.resources.ResourceLocation;

public interface Lieu {
    String id();

    /** The biome of the place's columns. */
    ResourceLocation biome();

    /** True where the place owns the column (x, z). */
    boolean concerne(int x, int z);

    /** Weight of the place at (x, z), from 0 (none) to 1. */
    double poids(int x, int z);

    boolean dansBiome(int x, int z);

    /** True where the column is flooded up to the sea. */
    boolean inonde(int x, int z, double hauteur);

    /** Terrain height at (x, z), given the height h the world would have there without the place. */
    double hauteur(int x, int z, double h);

    /** Water surface at (x, z), or {@link Integer#MIN_VALUE} for none. */
    default int eau(int x, int z) {
        return Integer.MIN_VALUE;
    }
}
