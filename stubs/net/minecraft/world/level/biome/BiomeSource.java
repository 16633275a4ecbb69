// Stand-in for Minecraft's BiomeSource (not the game's code): a plain source, told apart by its class.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
