/*
 * Checks the two loading steps: after the mod's class loads, LieuxTerre lists 24 places but the
 * registry objects are still empty; only once Hote.enregistrer posts registration do the features,
 * the blocks and the shared block entity type resolve.
 */
package fr.rennovik.lieux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exemple.Hote;
import fr.rennovik.lieux.bloc.BlocFumant;
import fr.rennovik.lieux.bloc.BlocsLieux;
import fr.rennovik.terre.api.LieuxTerre;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.Test;

class DemarrageTest {

    @Test
    void leModInscritSesLieuxEtSesObjetsSeResolventALEnregistrement() {
        FMLJavaModLoadingContext contexte = FMLJavaModLoadingContext.charger(DomaineLieux.class);
        assertEquals(24, LieuxTerre.liste().size());
        // An unresolved RegistryObject throws NullPointerException from get here instead of giving
        // null.
        assertThrows(NullPointerException.class, BlocsLieux.ENTITE_FUMANTE::get);

        Hote.enregistrer(contexte.getModEventBus());
        assertInstanceOf(StratesFeature.class, DomaineLieux.STRATES.get());
        assertInstanceOf(GrottesFeature.class, DomaineLieux.GROTTES.get());
        assertInstanceOf(AbordsFeature.class, DomaineLieux.ABORDS.get());
        assertInstanceOf(BlocFumant.class, BlocsLieux.FUMEROLLE.get());
        // m_155262_ must hold for the default state of both GEYSER and FUMEROLLE, so one block
        // entity type backs both blocks.
        assertTrue(BlocsLieux.ENTITE_FUMANTE.get().m_155262_(BlocsLieux.GEYSER.get().m_49966_()));
        assertTrue(BlocsLieux.ENTITE_FUMANTE.get().m_155262_(BlocsLieux.FUMEROLLE.get().m_49966_()));
    }
}
