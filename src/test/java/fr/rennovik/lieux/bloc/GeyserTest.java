/*
 * Sets a GEYSER at 8, 71, 8 on the ground of chunk (0, 0), advances the level until Hote.instant
 * reads 0, then ticks the block through Hote.tick and records the cycle time of each hurt a Temoin
 * takes.
 */
package fr.rennovik.lieux.bloc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exemple.Hote;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.LongStream;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A geyser set on flat ground (top at 70), ticked as the host ticks it. */
class GeyserTest {

    private static final BlockPos GEYSER = new BlockPos(8, 71, 8);
    private Level niveau;

    /** A living entity that notes the geyser's time of each hurt. */
    private final class Temoin extends LivingEntity {
        final List<Long> coups = new ArrayList<>();

        Temoin(double x, double y, double z) {
            super(niveau, x, y, z);
            // The constructor reads the field niveau, so poser must have set it first; each test
            // makes its Temoins after the BeforeEach method.
            niveau.ajouter(this);
        }

        @Override
        public boolean m_6469_(DamageSource source, float degats) {
            // The time is taken when the hurt is dealt, during Hote.tick and before niveau.avancer
            // moves the cycle on.
            coups.add(Hote.instant(niveau, GEYSER));
            return super.m_6469_(source, degats);
        }
    }

    @BeforeAll
    static void demarrer() {
        Hote.demarrer(250);
    }

    @BeforeEach
    void poser() {
        niveau = new Level();
        Hote.sol(niveau, 0, 0);
        niveau.m_7731_(GEYSER, BlocsLieux.GEYSER.get().m_49966_(), 3);
        // Brings the geyser's cycle to its start.
        while (Hote.instant(niveau, GEYSER) != 0) niveau.avancer();
    }

    @Test
    void laFumerolleNATickerQueCoteClient() {
        BlockPos pos = new BlockPos(2, 71, 2);
        niveau.m_7731_(pos, BlocsLieux.FUMEROLLE.get().m_49966_(), 3);
        assertFalse(Hote.tick(niveau, pos));
        assertTrue(Hote.tick(niveau.vueClient(), pos));
    }

    @Test
    void leJetFrappeTousLesCinqTicksEtLaVasqueBruleToutesLesVingt() {
        Temoin dessus = new Temoin(8.5, 72, 8.5);
        niveau.m_7731_(new BlockPos(10, 71, 8), Blocks.f_49990_.m_49966_(), 3);
        Temoin baigneur = new Temoin(10.5, 71, 8.5);
        Temoin auSec = new Temoin(6.5, 71, 8.5);
        double vitesse = 0;
        for (int t = 0; t < 900; t++) {
            Hote.tick(niveau, GEYSER);
            niveau.avancer();
            vitesse = Math.max(vitesse, dessus.m_20184_().f_82480_);
            if (t == 69) {
                assertTrue(vitesse > 0.5 && dessus.f_19864_);
                // Zeroed once after the jet; the vertical motion read at the end must still be 0.
                dessus.m_20334_(0, 0, 0);
            }
        }
        // Hits at instants 5, 10, ..., 65, thirteen of them, all within the first 69 ticks and
        // none at 0.
        assertEquals(LongStream.rangeClosed(1, 13).map(k -> 5 * k).boxed().toList(), dessus.coups);
        assertEquals(0, dessus.m_20184_().f_82480_);
        // Burns at 0, 20, ..., 880, forty-five over the 900 ticks; the Temoin at 6.5 stands on dry
        // ground and is never hurt.
        assertEquals(LongStream.range(0, 45).map(k -> 20 * k).boxed().toList(), baigneur.coups);
        assertTrue(auSec.coups.isEmpty());
    }

    @Test
    void leClientAnnonceLeDepartDuJet() {
        Level client = niveau.vueClient();
        Hote.tick(client, GEYSER);
        assertEquals(1, client.sons.get("f_11913_"));
        assertEquals(1, client.sons.get("f_11774_"));
        client.sons.clear();
        niveau.avancer();
        Hote.tick(client, GEYSER);
        // One tick later, with the cycle past its start, the client plays neither sound.
        assertFalse(client.sons.containsKey("f_11913_") || client.sons.containsKey("f_11774_"));
    }
}
