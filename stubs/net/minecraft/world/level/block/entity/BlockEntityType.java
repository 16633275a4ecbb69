// Stand-in for Minecraft's BlockEntityType (not the game's code): the blocks that may hold it. The level
// creates a block's entity through the block itself.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.Type;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    private final Set<Block> blocs;

    private BlockEntityType(Set<Block> blocs) {
        this.blocs = blocs;
    }

    public boolean m_155262_(BlockState etat) {
        return blocs.contains(etat.m_60734_());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState etat);
    }

    public static final class Builder<T extends BlockEntity> {
        private final Set<Block> blocs;

        private Builder(Set<Block> blocs) {
            this.blocs = blocs;
        }

        /**
         * The factory is dropped here, unlike the game's builder, which keeps it so the type can
         * create entities.
         */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> fabrique,
                Block... blocs) {
            return new Builder<>(Set.of(blocs));
        }

        public BlockEntityType<T> m_58966_(Type<?> type) {
            return new BlockEntityType<>(blocs);
        }
    }
}
