package fr.rennovik.lieux.bloc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Bloc qui émet de la fumée. Deux variantes :
 * - {@code fumerolle} : effets visuels uniquement, côté client.
 * - {@code geyser} : jet périodique qui blesse et projette les entités, avec ses
 *   effets visuels et sonores.
 */
public class BlocFumant extends BaseEntityBlock {

    /**
     * Chooses the behaviour: read by the ticker choice here and by the client tick in
     * EntiteFumante to pick fumerolle or geyser effects.
     */
    final boolean geyser;

    public BlocFumant(BlockBehaviour.Properties proprietes, boolean geyser) {
        super(proprietes);
        this.geyser = geyser;
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        // Both variants use the same block entity; what it does is decided by the geyser flag, not
        // by the entity.
        return new EntiteFumante(pos, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level niveau, BlockState etat,
                                                                  BlockEntityType<T> type) {
        // Both variants tick on the client for their smoke, but only the geyser gets a server
        // ticker; returning null leaves the fumerolle with no server work at all.
        return niveau.f_46443_
                ? m_152132_(type, BlocsLieux.ENTITE_FUMANTE.get(), EntiteFumante::tickClient)
                : (geyser // la fumerolle est purement esthétique : rien à calculer côté serveur
                ? m_152132_(type, BlocsLieux.ENTITE_FUMANTE.get(), EntiteFumante::tickServeur)
                : null);
    }
}
