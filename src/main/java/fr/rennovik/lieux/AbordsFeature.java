package fr.rennovik.lieux;

import com.mojang.serialization.Codec;

import fr.rennovik.terre.api.LieuxTerre;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Retouche les abords des lieux sculptés : sur chaque colonne du tronçon qui
 * appartient à un lieu, les trois blocs du dessus sont remplacés par ceux que
 * le lieu donne, tant qu'ils sont d'un des types retenus.
 */
public class AbordsFeature extends Feature<NoneFeatureConfiguration> {

    public AbordsFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        // No registered place means no column can belong to one, so the whole chunk is skipped.
        if (LieuxTerre.liste().isEmpty()) {
            return false;
        }
        WorldGenLevel niveau = ctx.m_159774_();
        // Rounds down to the chunk's corner: shifting right then left clears the low four bits, so
        // x = 37 gives 32 and x = -5 gives -16.
        int x0 = ctx.m_159777_().m_123341_() >> 4 << 4;
        int z0 = ctx.m_159777_().m_123343_() >> 4 << 4;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean modifie = false;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = x0 + dx;
                int z = z0 + dz;
                // Columns outside a place, or in a place that is not a LieuSculpte, are left
                // untouched.
                if (!(LieuxTerre.a(x, z) instanceof LieuSculpte lieu)) {
                    continue;
                }
                // The heightmap gives the first free height, so minus one is the top solid block;
                // the fluid check reads the block just above it.
                int haut = niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
                // Seulement là où aucun fluide ne couvre la surface.
                if (niveau.m_8055_(pos.m_122178_(x, haut + 1, z)).m_60819_().m_76178_()) {
                    // On descend d'au plus trois blocs, tant que le bloc est
                    // d'un des types retenus et que le lieu donne un remplaçant.
                    for (int y = haut; y > haut - 3; y--) {
                        BlockState b = niveau.m_8055_(pos.m_122178_(x, y, z));
                        // Only these three block types are replaced; any other type stops the
                        // descent for this column, so a replaced block never sits under a kept
                        // one.
                        if (!b.m_60713_(Blocks.f_49992_)
                                && !b.m_60713_(Blocks.f_49993_)
                                && !b.m_60713_(Blocks.f_50062_)) {
                            break;
                        }
                        BlockState n = lieu.abords(x, y, z);
                        if (n == null) {
                            break; // le lieu laisse ce bloc tel quel
                        }
                        // Flag 2 sends the change to clients without neighbour updates.
                        niveau.m_7731_(pos, n, 2);
                        modifie = true;
                    }
                }
            }
        }
        // True only if at least one block was replaced; an empty list of places returns false
        // before any block is read.
        return modifie;
    }
}
