// Stand-in for Minecraft's ServerChunkCache (not the game's code): it only hands on its generator.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ChunkGenerator generateur;

    public ServerChunkCache(ChunkGenerator generateur) {
        this.generateur = generateur;
    }

    public ChunkGenerator m_8481_() {
        return generateur;
    }
}
