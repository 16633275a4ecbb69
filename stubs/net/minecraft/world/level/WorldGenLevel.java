// Stand-in for Minecraft's WorldGenLevel (not the game's code): what the features read and write.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface WorldGenLevel {
    BlockState m_8055_(BlockPos pos);

    boolean m_7731_(BlockPos pos, BlockState etat, int drapeaux);

    int m_6924_(Heightmap.Types type, int x, int z);
}
