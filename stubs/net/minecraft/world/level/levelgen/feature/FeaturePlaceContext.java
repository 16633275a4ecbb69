// Stand-in for Minecraft's FeaturePlaceContext (not the game's code): the level and the origin.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class FeaturePlaceContext<FC extends FeatureConfiguration> {
    private final WorldGenLevel niveau;
    private final BlockPos origine;

    public FeaturePlaceContext(WorldGenLevel niveau, BlockPos origine) {
        this.niveau = niveau;
        this.origine = origine;
    }

    public WorldGenLevel m_159774_() { return niveau; }
    public BlockPos m_159777_() { return origine; }
}
