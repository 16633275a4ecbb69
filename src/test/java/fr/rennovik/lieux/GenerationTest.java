/*
 * Lays ground with Hote.sol, places STRATES or ABORDS on whole chunks through Hote.placer, then
 * reads blocks and OCEAN_FLOOR_WG heights back. Terrain's scale is static state shared by every
 * test and set to 250 once by demarrer, so the test that switches to 500 must restore it.
 */
package fr.rennovik.lieux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exemple.Hote;
import fr.rennovik.lieux.bloc.BlocsLieux;
import fr.rennovik.terre.monde.Terrain;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The features as the host places them, on ground built as the example builds it. */
class GenerationTest {

    @BeforeAll
    static void demarrer() {
        Hote.demarrer(250);
    }

    /** A level holding the ground of the chunk of (x, z). */
    private static Level sol(int x, int z) {
        Level niveau = new Level();
        // x >> 4 floors, unlike x / 16, so a negative x reaches its own chunk: -17 >> 4 is -2,
        // where -17 / 16 is -1.
        Hote.sol(niveau, x >> 4, z >> 4);
        return niveau;
    }

    private static BlockState a(Level niveau, int x, int y, int z) {
        return niveau.m_8055_(new BlockPos(x, y, z));
    }

    private static void poser(Level niveau, int x, int y0, int y1, Block b, int z) {
        // Fills y0 to y1 inclusive; z comes last, after the block, and a y0 above y1 lays nothing.
        for (int y = y0; y <= y1; y++) niveau.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 2);
    }

    @Test
    void lesStratesDuGrandCanyonRecouvrentLaCoupe() {
        int x = (int) Math.floor(Terrain.x(-112.5)), z = (int) Math.floor(Terrain.z(36.11));
        Level niveau = sol(x, z);
        assertTrue(Hote.placer(DomaineLieux.STRATES, niveau, x >> 4, z >> 4));
        GrandCanyon gc = GrandCanyon.INSTANCE;
        double rebord = gc.rebordSiParoi(x, z);
        // The OCEAN_FLOOR_WG height less one is the top solid block, which must be the floor of
        // hauteurNette.
        int sommet = niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
        assertEquals((int) Math.floor(gc.hauteurNette(x, z)), sommet);
        assertEquals(gc.sommet(x, sommet, z, rebord), a(niveau, x, sommet, z));
        // Every y from fondStrates up to just below the top must hold the strate for that y with
        // the same rebord, and the block under fondStrates keeps the f_50069_ that sol laid.
        for (int y = gc.fondStrates(); y < sommet; y++) assertEquals(gc.strate(x, y, z, rebord), a(niveau, x, y, z));
        assertEquals(Blocks.f_50069_.m_49966_(), a(niveau, x, gc.fondStrates() - 1, z));
    }

    @Test
    void uneParoiEstTailleeOuComblieJusquASaCible() {
        // Cells of the test tile cut at 58.5: one raised to 70 over dirt at 57, one hollowed from 54 to 58.
        Level niveau = sol(1174, 1124);
        poser(niveau, 1174, 57, 57, Blocks.f_50493_, 1124);
        poser(niveau, 1174, 59, 70, Blocks.f_50069_, 1124);
        poser(niveau, 1175, 54, 58, Blocks.f_50016_, 1124);
        Hote.placer(DomaineLieux.STRATES, niveau, 1174 >> 4, 1124 >> 4);
        // The raised cell is cut back: 59 to 62 end as f_49990_, 63 to 70 empty, and the height 59
        // puts the top solid block at 58, the floor of the 58.5 cut; the water does not count in
        // that height.
        for (int y = 59; y <= 62; y++) assertEquals(Blocks.f_49990_.m_49966_(), a(niveau, 1174, y, 1124));
        for (int y = 63; y <= 70; y++) assertTrue(a(niveau, 1174, y, 1124).m_60795_());
        assertEquals(59, niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, 1174, 1124));
        // A cut column keeps no dirt.
        assertFalse(a(niveau, 1174, 57, 1124).m_60713_(Blocks.f_50493_));
        // The hollowed neighbour gets the same height, so its void is filled back at least at 58.
        assertEquals(59, niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, 1175, 1124));
    }

    @Test
    void laTerreResteOuGarderSolLeDitEtLePochoirComble() {
        // An uncut, protected cell of the test tile, its top at 75: dirt is kept from 72 up, and the
        // stencil fills voids from 57 (18 below the top) up.
        Level niveau = sol(1140, 1124);
        poser(niveau, 1140, 75, 75, Blocks.f_50493_, 1124);
        poser(niveau, 1140, 70, 70, Blocks.f_50493_, 1124);
        poser(niveau, 1141, 52, 52, Blocks.f_50016_, 1124);
        poser(niveau, 1141, 60, 62, Blocks.f_50016_, 1124);
        Hote.placer(DomaineLieux.STRATES, niveau, 1140 >> 4, 1124 >> 4);
        assertEquals(Blocks.f_50493_.m_49966_(), a(niveau, 1140, 75, 1124));
        // With the top at 75, 75 - 3 = 72 and 75 - 18 = 57: the f_50493_ at 70 lies under 72 and
        // goes, the void at 52 lies under 57 and stays, and 60 to 62 are filled.
        assertFalse(a(niveau, 1140, 70, 1124).m_60713_(Blocks.f_50493_));
        assertTrue(a(niveau, 1141, 52, 1124).m_60795_());
        for (int y = 60; y <= 62; y++) assertFalse(a(niveau, 1141, y, 1124).m_60795_());
    }

    @Test
    void unBassinSousSoixanteEstInondeJusquA62() {
        // The Verdon's lake: ground at 55, stone laid over it up to 62.
        int x = (int) Math.floor(Terrain.x(6.18)), z = (int) Math.floor(Terrain.z(43.7625));
        Level niveau = sol(x, z);
        assertEquals(55, niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1);
        poser(niveau, x, 56, 62, Blocks.f_50069_, z);
        Hote.placer(DomaineLieux.STRATES, niveau, x >> 4, z >> 4);
        // Although f_50069_ was laid from 56 to 62 over ground topped at 55, 57 to 62 end as
        // f_49990_ and 63 stays empty.
        for (int y = 57; y <= 62; y++) assertEquals(Blocks.f_49990_.m_49966_(), a(niveau, x, y, z));
        assertTrue(a(niveau, x, 63, z).m_60795_());
    }

    @Test
    void lesSurplombsNeSePosentQuALEchelle250() {
        Level niveau = sol(1124, 1124);
        Hote.placer(DomaineLieux.STRATES, niveau, 70, 70);
        assertEquals(Blocks.f_49990_.m_49966_(), a(niveau, 1124, 60, 1124));
        assertTrue(a(niveau, 1125, 75, 1124).m_60795_());
        assertEquals(Blocks.f_49991_.m_49966_(), a(niveau, 1126, 80, 1124));
        assertEquals(BlocsLieux.FUMEROLLE.get().m_49966_(), a(niveau, 1127, 80, 1124));
        assertEquals(BlocsLieux.GEYSER.get().m_49966_(), a(niveau, 1128, 80, 1124));
        assertEquals(Blocks.f_50450_.m_49966_(), a(niveau, 1129, 80, 1124));
        // Class 4 of the chalk palette at y = 64.
        assertTrue(Set.of(Blocks.f_50079_, Blocks.f_50228_).contains(a(niveau, 1130, 64, 1124).m_60734_()));

        // At scale 500 the same chunk keeps none of those blocks: 1126 stays empty, 1127 has no
        // block entity, and 1124 at 60 keeps f_50069_.
        Terrain.echelle(500);
        try {
            niveau = sol(1124, 1124);
            Hote.placer(DomaineLieux.STRATES, niveau, 70, 70);
            assertTrue(a(niveau, 1126, 80, 1124).m_60795_());
            assertNull(niveau.m_7702_(new BlockPos(1127, 80, 1124)));
            assertEquals(Blocks.f_50069_.m_49966_(), a(niveau, 1124, 60, 1124));
        } finally {
            Terrain.echelle(250);
        }
    }

    @Test
    void lesAbordsRemplacentLeSableHorsDuCoeurJusquAuPremierAutreBloc() {
        // Beside the canyon at z, in its core at z + 2 (the next chunk); stone laid at 69 beside it.
        int x = (int) Math.floor(Terrain.x(-112.5)), z = -16178;
        Level niveau = sol(x, z);
        // The core column z + 2 falls in the next chunk, -16176 >> 4 being -1011 against -1012 for
        // z, so that chunk's ground is laid too.
        Hote.sol(niveau, x >> 4, (z + 2) >> 4);
        poser(niveau, x, 69, 69, Blocks.f_50069_, z);
        assertTrue(Hote.placer(DomaineLieux.ABORDS, niveau, x >> 4, z >> 4));
        Hote.placer(DomaineLieux.ABORDS, niveau, x >> 4, (z + 2) >> 4);
        // Beside the core, 70 takes GrandCanyon.abords, the f_50069_ at 69 is the first other
        // block and stops the replacement, and 68 under it stays f_49992_.
        assertEquals(GrandCanyon.INSTANCE.abords(x, 70, z), a(niveau, x, 70, z));
        assertEquals(Blocks.f_50069_.m_49966_(), a(niveau, x, 69, z));
        assertEquals(Blocks.f_49992_.m_49966_(), a(niveau, x, 68, z));
        assertTrue(GrandCanyon.INSTANCE.dansBiome(x, z + 2));
        assertEquals(Blocks.f_49992_.m_49966_(), a(niveau, x, 70, z + 2));
    }
}
