/*
 * Checks where LieuxTerre finds places and what they report: the Grand Canyon and the Verdon on
 * their courses, etretat from tile cells, tiles that Tuiles refuses, ReliefLieu's sampling, and
 * each place's biome file and overworld tag entry. demarrer sets scale 250 for all tests.
 */
package fr.rennovik.lieux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exemple.Hote;
import fr.rennovik.terre.api.Lieu;
import fr.rennovik.terre.api.LieuxTerre;
import fr.rennovik.terre.monde.Terrain;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LieuxTest {

    @BeforeAll
    static void demarrer() {
        Hote.demarrer(250);
    }

    /** A column on the place's course: owned, weighted, lower than the flat ground, in its biome. */
    private static void surLeCours(Lieu attendu, double lon, double lat) {
        // Math.floor before the cast keeps a negative coordinate, such as the canyon's, on its own
        // block instead of rounding it toward zero.
        int x = (int) Math.floor(Terrain.x(lon)), z = (int) Math.floor(Terrain.z(lat));
        assertSame(attendu, LieuxTerre.a(x, z));
        assertTrue(attendu.poids(x, z) > 0.9);
        assertTrue(Terrain.get().hauteur(x, z) < Terrain.SOL);
        assertTrue(attendu.dansBiome(x, z));
    }

    @Test
    void leGrandCanyonEtLeVerdonPossedentLeurCoursEtRienAuLoin() {
        surLeCours(GrandCanyon.INSTANCE, -112.5, 36.11);
        surLeCours(Verdon.INSTANCE, 6.35, 43.7625);
        for (Lieu l : new Lieu[] {GrandCanyon.INSTANCE, Verdon.INSTANCE}) {
            assertFalse(l.concerne(0, 0));
            assertEquals(0, l.poids(0, 0));
            assertFalse(l.dansBiome(0, 0));
        }
        assertNull(LieuxTerre.a(0, 0));
    }

    @Test
    void unLieuEnTuilesPrendHauteurEauEtDrapeauxDeSaTuile() {
        Lieu etretat = LieuxTerre.a(1124, 1124);
        assertEquals("etretat", etretat.id());
        assertEquals(75.5, etretat.hauteur(1124, 1124, Terrain.SOL));
        assertEquals(66, etretat.eau(1124, 1124));
        assertTrue(etretat.dansBiome(1124, 1124) && etretat.inonde(1124, 1124, 75.5));
        // Same place, cells with no flag and no water.
        assertSame(etretat, LieuxTerre.a(1174, 1124));
        assertFalse(etretat.dansBiome(1174, 1124) || etretat.inonde(1174, 1124, 75.5));
        // A cell with no water gives Integer.MIN_VALUE, which Hote.sol turns into 62 through
        // Math.max(62, ...).
        assertEquals(Integer.MIN_VALUE, etretat.eau(1174, 1124));
        assertNull(LieuxTerre.a(1100, 1124));
        // Version 1: no water layer.
        assertEquals("etretat", Tuiles.lieu(5 * 512 + 120, 1124));
        assertEquals(Integer.MIN_VALUE, Tuiles.eau(5 * 512 + 120, 1124));
        Terrain.echelle(500);
        try {
            // Terrain's scale is static, so finally restores 250 for the other tests even when the
            // assertion fails.
            assertNull(LieuxTerre.a(1124, 1124));
        } finally {
            Terrain.echelle(250);
        }
    }

    @Test
    void uneTuileDeMagieOuDeVersionInconnueEstRefusee() {
        // A refused tile surfaces as UncheckedIOException from lieu, not as null, here for the
        // tiles at x 1536 and 2048, z 1024.
        assertThrows(UncheckedIOException.class, () -> Tuiles.lieu(3 * 512, 1024));
        assertThrows(UncheckedIOException.class, () -> Tuiles.lieu(4 * 512, 1024));
    }

    @Test
    void leReliefInterpoleEntreLesCasesEtSeBloqueAuxBords() {
        ReliefLieu verdon = new ReliefLieu("verdon.bin");
        // Grid 3 is |lon - 6.35| in 1e-4 degrees: cell centres 6.1975 and 6.2025 hold 1525 and 1475.
        assertEquals(1500, verdon.echant(3, 6.2, 43.75), 1e-6);
        // West of the first centre (6.1525, 1975) the value stays at the edge cell's.
        assertEquals(1975, verdon.echant(3, 6.0, 43.75), 1e-6);
    }

    @Test
    void chaqueLieuAUnBiomeDansLeTagDeLOverworld() throws IOException {
        String tag = lire("/data/minecraft/tags/worldgen/biome/is_overworld.json");
        for (Lieu l : LieuxTerre.liste()) {
            assertNotNull(lire("/data/" + l.biome().namespace() + "/worldgen/biome/" + l.biome().path() + ".json"));
            // A text search, not a JSON parse: the biome's quoted string must appear in the tag,
            // and the place's id names a failure.
            assertTrue(tag.contains("\"" + l.biome() + "\""), l.id());
        }
    }

    private static String lire(String ressource) throws IOException {
        try (InputStream in = LieuxTest.class.getResourceAsStream(ressource)) {
            // A missing resource gives null instead of throwing; try-with-resources skips closing
            // a null in.
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
