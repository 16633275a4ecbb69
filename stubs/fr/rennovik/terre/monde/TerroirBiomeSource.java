// Working replacement for the Terre mod's biome source (not Terre's code): it marks a Terre world.
package fr.rennovik.terre.monde;

import net.minecraft.world.level.biome.BiomeSource;

public class TerroirBiomeSource extends BiomeSource {
}
