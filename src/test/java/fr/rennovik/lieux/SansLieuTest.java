/*
 * Runs with no Hote.demarrer: ABORDS and GROTTES, built by hand on chunk (10, 10), must return
 * false and leave niveau's change count as it was, and a jigsaw start keeps its result.
 */
package fr.rennovik.lieux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exemple.Hote;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import org.junit.jupiter.api.Test;

/** No place registered and no grottes.bin: nothing to sculpt, dig or veto. */
class SansLieuTest {

    @Test
    void sansLieuNiGrottesLesFeaturesNeChangentRien() {
        Level niveau = new Level();
        Hote.sol(niveau, 10, 10);
        long avant = niveau.changements();
        FeaturePlaceContext<NoneFeatureConfiguration> contexte =
                new FeaturePlaceContext<>(niveau, new BlockPos(160, 0, 160));
        assertFalse(new AbordsFeature(NoneFeatureConfiguration.f_67815_).m_142674_(contexte));
        assertFalse(new GrottesFeature(NoneFeatureConfiguration.f_67815_).m_142674_(contexte));
        assertEquals(avant, niveau.changements());
    }

    @Test
    void sansLieuAucuneStructureNEstInterdite() {
        // The same chunk, -3131, -1005, gives an empty result in StructureTest once the mod has
        // started.
        assertTrue(Hote.essayer(new Hote.TisseeJigsaw(), -3131, -1005).isPresent());
    }
}
