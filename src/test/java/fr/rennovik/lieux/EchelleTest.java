/*
 * Checks the scale warning: a server started on a TerroirBiomeSource at scale 500 writes a WARN
 * naming 1:500 to standard error and sends the player who logs in one YELLOW message carrying
 * 500.0, while scale 250 or a plain BiomeSource gives neither. connexion runs each case: it sets
 * Terrain's scale, posts ServerStartedEvent with System.err redirected into journal, then posts a
 * login.
 */
package fr.rennovik.lieux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exemple.Hote;
import fr.rennovik.terre.monde.Terrain;
import fr.rennovik.terre.monde.TerroirBiomeSource;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EchelleTest {

    /**
     * Both connexion calls of a test write into this one buffer, so the last test's WARN check
     * covers both runs; JUnit creates a fresh instance, and so a fresh buffer, for each test
     * method.
     */
    private final ByteArrayOutputStream journal = new ByteArrayOutputStream();

    @BeforeAll
    static void demarrer() {
        Hote.demarrer(250);
    }

    /** Starts a server at this scale and biome source, logs a player in, returns the messages it got. */
    private List<Component> connexion(double echelle, BiomeSource biomes) {
        Terrain.echelle(echelle);
        PrintStream err = System.err;
        System.setErr(new PrintStream(journal, true));
        try {
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(new ServerLevel(biomes))));
        } finally {
            // Restored in finally so that an exception from a listener does not leave System.err
            // pointing at journal for later tests.
            System.setErr(err);
        }
        ServerPlayer joueur = new ServerPlayer(new Level(), 0, 70, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joueur));
        return joueur.messages;
    }

    @Test
    void unMondeTerreAUneAutreEchellePrevientLeJournalEtLeJoueur() {
        List<Component> messages = connexion(500, new TerroirBiomeSource());
        assertTrue(journal.toString().contains("WARN"));
        assertTrue(journal.toString().contains("1:500"));
        assertEquals(1, messages.size());
        assertEquals(ChatFormatting.YELLOW, messages.get(0).couleur());
        assertEquals(List.of(500.0), messages.get(0).arguments());
        assertTrue(Hote.texte(messages.get(0)).contains("1:500.0"));
    }

    @Test
    void aLEchelle250OuHorsDeTerreRienNEstDit() {
        assertTrue(connexion(250, new TerroirBiomeSource()).isEmpty());
        assertTrue(connexion(500, new BiomeSource()).isEmpty());
        assertFalse(journal.toString().contains("WARN"));
    }
}
