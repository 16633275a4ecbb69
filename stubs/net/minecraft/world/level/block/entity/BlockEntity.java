// Stand-in for Minecraft's BlockEntity (not the game's code): its type, position and state.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    private final BlockPos pos;
    private final BlockState etat;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState etat) {
        this.type = type;
        this.pos = pos;
        this.etat = etat;
    }

    public BlockEntityType<?> m_58903_() { return type; }
    public BlockPos m_58899_() { return pos; }
    public BlockState m_58900_() { return etat; }
}
