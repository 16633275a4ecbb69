// Stand-in for Minecraft's ChunkGenerator (not the game's code): it only hands on its biome source.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;

public class ChunkGenerator {
    private final BiomeSource biomes;

    public ChunkGenerator(BiomeSource biomes) {
        this.biomes = biomes;
    }

    public BiomeSource m_62218_() {
        return biomes;
    }
}
