// Stand-in for Minecraft's BaseEntityBlock (not the game's code): a block whose level creates its
// block entity, with no ticker unless it gives one.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block {
    protected BaseEntityBlock(Properties proprietes) {
        super(proprietes);
    }

    public abstract BlockEntity m_142194_(BlockPos pos, BlockState etat);

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level niveau, BlockState etat,
            BlockEntityType<T> type) {
        return null;
    }

    /** The ticker, only when the entity's type is the one it was written for. */
    @SuppressWarnings("unchecked")
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> m_152132_(
            BlockEntityType<A> donne, BlockEntityType<E> attendu, BlockEntityTicker<? super E> ticker) {
        return attendu == donne ? (BlockEntityTicker<A>) ticker : null;
    }
}
