package fr.rennovik.lieux;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exemple.Hote;
import fr.rennovik.lieux.mixin.StructureMixin;
import java.util.Optional;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Structure starts handed to StructureMixin's injector, as the host's weaver does. */
class StructureTest {

    /** A woven structure that finds no start. */
    static final class SansDepart extends StructureMixin implements Structure {
        /**
         * Finds no start, so the injector is handed an already empty result.
         */
        @Override
        public Optional<GenerationStub> findValidGenerationPoint(GenerationContext contexte) {
            return Optional.empty();
        }
    }

    @BeforeAll
    static void demarrer() {
        Hote.demarrer(250);
    }

    @Test
    void unDepartDansUnLieuEstInterdit() {
        // The Grand Canyon's course: x -50094, z -16080.
        assertTrue(Hote.essayer(new Hote.TisseeJigsaw(), -3131, -1005).isEmpty());
        // Inside the course every structure is vetoed, jigsaw or not, whether or not it found a
        // start.
        assertTrue(Hote.essayer(new Hote.Tissee(), -3131, -1005).isEmpty());
        assertTrue(Hote.essayer(new SansDepart(), -3131, -1005).isEmpty());
    }

    @Test
    void aSoixanteBlocsDuLieuSeuleLaStructureJigsawEstInterdite() {
        // The chunk's centre, x -50952, is 56 blocks west of the canyon's western edge (lon -114.3).
        assertTrue(Hote.essayer(new Hote.TisseeJigsaw(), -3185, -1016).isEmpty());
        // A plain structure 56 blocks outside the edge may start; only jigsaw starts are kept at a
        // distance.
        assertFalse(Hote.essayer(new Hote.Tissee(), -3185, -1016).isEmpty());
    }
}
