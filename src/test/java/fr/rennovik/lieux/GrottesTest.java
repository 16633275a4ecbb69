/*
 * Writes a gzipped grottes.bin under domaine_terre_lieux on the test classpath before starting the
 * mod, places GROTTES on chunk (10, 10) over ground from Hote.sol, and checks what each entry
 * became; the file is deleted after the class. The layout is a little-endian int count, then per
 * entry three ints x, y, z and one code byte.
 */
package fr.rennovik.lieux;

import static fr.rennovik.lieux.GrottesFeature.AIR;
import static fr.rennovik.lieux.GrottesFeature.DRIPSTONE;
import static fr.rennovik.lieux.GrottesFeature.EAU;
import static fr.rennovik.lieux.GrottesFeature.LANTERNE;
import static fr.rennovik.lieux.GrottesFeature.PLEIN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exemple.Hote;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The caves of a grottes.bin that this test writes on the test classpath, in the chunk (10, 10). */
class GrottesTest {

    /**
     * Rows are x, y, z and a code; all sit at z 161 and x 161 to 170, inside chunk (10, 10) since
     * both 161 >> 4 and 170 >> 4 are 10. The code is written as one byte, so it must fit in eight
     * bits.
     */
    private static final int[][] BLOCS = {
        {161, 40, 161, AIR}, {162, 41, 161, EAU}, {163, 42, 161, 223}, {164, 43, 161, 225},
        {165, 75, 161, PLEIN}, {166, 65, 161, PLEIN}, {167, -5, 161, PLEIN},
        {168, 45, 161, LANTERNE}, {168, 46, 161, EAU}, {169, 45, 161, LANTERNE}, {169, 46, 161, AIR},
        {170, 72, 161, DRIPSTONE},
    };
    private static Path fichier;

    @BeforeAll
    static void ecrire() throws Exception {
        // Files.newOutputStream does not create directories, so domaine_terre_lieux must already
        // exist under the classpath root.
        fichier = Path.of(GrottesTest.class.getResource("/").toURI()).resolve("domaine_terre_lieux/grottes.bin");
        // 4 bytes of count plus 13 per row: 4 + 13 × 12 = 160 bytes here.
        ByteBuffer b = ByteBuffer.allocate(4 + 13 * BLOCS.length).order(ByteOrder.LITTLE_ENDIAN).putInt(BLOCS.length);
        for (int[] v : BLOCS) b.putInt(v[0]).putInt(v[1]).putInt(v[2]).put((byte) v[3]);
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(fichier))) {
            out.write(b.array());
        }
        Hote.demarrer(250);
    }

    @AfterAll
    static void effacer() throws IOException {
        Files.deleteIfExists(fichier);
    }

    private static BlockState a(Level niveau, int x, int y) {
        return niveau.m_8055_(new BlockPos(x, y, 161));
    }

    @Test
    void lesGrottesDuFichierSePosent() {
        Level niveau = new Level();
        Hote.sol(niveau, 10, 10);
        // Open sea over column 166 from 60, a void at -5 in column 167.
        for (int y = 60; y <= 70; y++) niveau.m_7731_(new BlockPos(166, y, 161), Blocks.f_49990_.m_49966_(), 2);
        niveau.m_7731_(new BlockPos(167, -5, 161), Blocks.f_50016_.m_49966_(), 2);
        assertTrue(Hote.placer(DomaineLieux.GROTTES, niveau, 10, 10));

        assertEquals(Blocks.f_50627_.m_49966_(), a(niveau, 161, 40));
        assertEquals(Blocks.f_49990_.m_49966_(), a(niveau, 162, 41));
        assertEquals(Direction.UP, a(niveau, 163, 42).m_61143_(PointedDripstoneBlock.f_154009_));
        assertEquals(DripstoneThickness.TIP, a(niveau, 163, 42).m_61143_(PointedDripstoneBlock.f_154010_));
        assertEquals(Direction.DOWN, a(niveau, 164, 43).m_61143_(PointedDripstoneBlock.f_154009_));
        assertEquals(DripstoneThickness.BASE, a(niveau, 164, 43).m_61143_(PointedDripstoneBlock.f_154010_));
        assertEquals(Blocks.f_50069_.m_49966_(), a(niveau, 165, 75));
        assertEquals(Blocks.f_49990_.m_49966_(), a(niveau, 166, 65));
        assertEquals(Blocks.f_152550_.m_49966_(), a(niveau, 167, -5));
        assertEquals(Blocks.f_49992_.m_49966_(), a(niveau, 168, 45));
        // The same LANTERNE code at y 45 in columns 168 and 169 differs by the row above it: with
        // an EAU row above, 46 becomes f_152480_ with f_153657_ 11 and f_153658_ true; with an AIR
        // row above it becomes f_50627_, as the AIR row at 161, 40 does.
        BlockState lumiere = a(niveau, 168, 46);
        assertTrue(lumiere.m_60713_(Blocks.f_152480_));
        assertEquals(11, lumiere.m_61143_(LightBlock.f_153657_));
        assertEquals(true, lumiere.m_61143_(LightBlock.f_153658_));
        assertEquals(Blocks.f_50627_.m_49966_(), a(niveau, 169, 46));
        assertTrue(a(niveau, 170, 72).m_60795_());
    }
}
