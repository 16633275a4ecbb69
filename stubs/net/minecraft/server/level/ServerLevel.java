// Stand-in for Minecraft's ServerLevel (not the game's code): an in-memory level whose chunk source
// holds a generator with the given biome source.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerLevel extends Level {
    private final ServerChunkCache chunks;

    public ServerLevel(BiomeSource biomes) {
        this.chunks = new ServerChunkCache(new ChunkGenerator(biomes));
    }

    public ServerChunkCache m_7726_() {
        return chunks;
    }
}
