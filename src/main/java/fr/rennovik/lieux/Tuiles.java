package fr.rennovik.lieux;

import fr.rennovik.terre.monde.Terrain;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Lecteur du relief haute résolution des lieux, rangé en tuiles de 512×512 blocs
 * chargées à la demande et conservées après le premier accès.
 *
 * <p>Chaque tuile porte une grille de hauteurs, une grille de sommets, un type et un
 * identifiant de lieu par bloc, et, à partir de la version 2 du format, une surface d'eau.
 */
public final class Tuiles {

    /** Taille d'une tuile, en blocs. */
    public static final int TAILLE = 512;
    /** Valeur marquant l'absence de donnée dans les grilles de hauteur et d'eau. */
    public static final int VIDE = -32768;

    /**
     * Compared with the first little-endian int of each decompressed tile; any other value rejects
     * the tile before its sizes are trusted.
     */
    private static final int MAGIE = 0x454C5554;
    private static final String DOSSIER = "/domaine_terre_lieux/tuiles/";

    /** Contenu d'une tuile chargée. */
    public static final class Tuile {
        final String[] lieux;
        final short[] haut;
        final short[] sommet;
        final byte[] type;
        final byte[] lieu;
        final short[] eau;

        private Tuile(String[] lieux, short[] haut, short[] sommet, byte[] type, byte[] lieu, short[] eau) {
            this.lieux = lieux;
            this.haut = haut;
            this.sommet = sommet;
            this.type = type;
            this.lieu = lieu;
            this.eau = eau;
        }
    }

    /**
     * Never changed in place: a new map is published on each load, so lock-free readers in tuile()
     * always see a complete map.
     */
    private static volatile Long2ObjectOpenHashMap<Tuile> chargees = new Long2ObjectOpenHashMap<>();
    /**
     * Sorted so tuile() can test presence by binary search; null until the index is first read.
     */
    private static volatile long[] presentes; // clés (tx,tz) des tuiles qui existent, triées

    private Tuiles() {}

    private static long cle(int tx, int tz) {
        // The high 32 bits hold tx and the low 32 bits hold tz masked to unsigned, so a negative
        // tz cannot smear its sign bits over tx.
        return (long) tx << 32 ^ (tz & 0xFFFFFFFFL);
    }

    /**
     * Double-checked lazy load of the index, done once. A missing index gives an empty array, so
     * every tile then reads as absent.
     */
    private static long[] presentes() {
        long[] p = presentes;
        if (p != null) return p;
        synchronized (Tuiles.class) {
            if (presentes != null) return presentes;
            List<Long> l = new ArrayList<>();
            try (InputStream in = Tuiles.class.getResourceAsStream(DOSSIER + "index.txt")) {
                if (in != null) {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    String ligne;
                    while ((ligne = r.readLine()) != null) {
                        String[] m = ligne.trim().split("\\s+");
                        // Lines that do not hold exactly two fields are skipped; a non-numeric
                        // field throws NumberFormatException.
                        if (m.length == 2) l.add(cle(Integer.parseInt(m[0]), Integer.parseInt(m[1])));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Impossible de lire l'index des tuiles", e);
            }
            p = l.stream().mapToLong(Long::longValue).sorted().toArray();
            presentes = p;
            return p;
        }
    }

    /**
     * Tuile qui couvre le bloc (x,z), ou {@code null} si aucune tuile n'existe là
     * ou si le terrain n'est pas à l'échelle 250.
     */
    public static Tuile tuile(int x, int z) {
        if (Terrain.echelle() != 250) return null;
        // floorDiv keeps negative coordinates in the right tile: x = -1 gives tile -1, not 0.
        int tx = Math.floorDiv(x, TAILLE), tz = Math.floorDiv(z, TAILLE);
        long c = cle(tx, tz);
        // Absent tiles are filtered here, so charger() only runs for tiles listed in the index.
        if (Arrays.binarySearch(presentes(), c) < 0) return null;
        Tuile t = chargees.get(c);
        if (t != null) return t;
        synchronized (Tuiles.class) {
            t = chargees.get(c);
            if (t != null) return t;
            t = charger(tx, tz);
            // Copy-on-write: the map is copied, filled and then published, because readers check
            // chargees without holding the lock.
            Long2ObjectOpenHashMap<Tuile> copie = new Long2ObjectOpenHashMap<>(chargees);
            copie.put(c, t);
            chargees = copie;
            return t;
        }
    }

    private static Tuile charger(int tx, int tz) {
        String res = DOSSIER + tx + "_" + tz + ".bin";
        try (InputStream in = Tuiles.class.getResourceAsStream(res);
             InputStream gz = in == null ? null : new GZIPInputStream(in)) {
            if (in == null) throw new IOException(res + " introuvable");
            // The whole gzip stream is read into memory, and every field is read little-endian.
            ByteBuffer b = ByteBuffer.wrap(gz.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            if (b.getInt() != MAGIE) {
                throw new IOException(res + " : en-tête invalide");
            }
            int version = b.getInt();
            // Only versions 1 and 2 are accepted, and the tile coordinates stored in the header
            // must match the requested ones.
            if ((version != 1 && version != 2)
                    || b.getInt() != tx || b.getInt() != tz) {
                throw new IOException(res + " : en-tête invalide");
            }
            int n = b.getInt();
            String[] lieux = new String[n];
            for (int i = 0; i < n; i++) {
                // Each name is a short-prefixed UTF-8 string. Fields are read in a fixed order:
                // names, heights, tops, types, place ids, then water.
                byte[] nom = new byte[b.getShort()];
                b.get(nom);
                lieux[i] = new String(nom, StandardCharsets.UTF_8);
            }
            int couv = TAILLE * TAILLE;
            short[] haut = new short[couv], sommet = new short[couv];
            byte[] type = new byte[couv], lieu = new byte[couv];
            // asShortBuffer does not move the parent buffer, so its position is advanced by hand
            // by 2 bytes × 262144 cells.
            b.asShortBuffer().get(haut); b.position(b.position() + 2 * couv);
            b.asShortBuffer().get(sommet); b.position(b.position() + 2 * couv);
            b.get(type); b.get(lieu);
            // la version 2 ajoute la couche d'eau ; une tuile v1 n'en a pas
            short[] eau = null;
            if (version >= 2) {
                eau = new short[couv];
                b.asShortBuffer().get(eau);
            }
            return new Tuile(lieux, haut, sommet, type, lieu, eau);
        } catch (IOException e) {
            throw new UncheckedIOException("Impossible de charger la tuile " + res, e);
        }
    }

    private static int indice(int x, int z) {
        // Row-major index, z then x; floorMod keeps it in 0..511 for negative coordinates, e.g. x
        // = -1 gives column 511.
        return Math.floorMod(z, TAILLE) * TAILLE + Math.floorMod(x, TAILLE);
    }

    /** Identifiant du lieu du bloc (x,z), ou {@code null} si aucune donnée HD là. */
    public static String lieu(int x, int z) {
        Tuile t = tuile(x, z);
        if (t == null) return null;
        // Place ids are read unsigned, 0 to 255. 0 means no place; k points into lieux at k - 1,
        // so up to 255 names can be used.
        int k = t.lieu[indice(x, z)] & 0xFF;
        return k == 0 ? null : t.lieux[k - 1];
    }

    /** Hauteur du relief HD en blocs, ou NaN hors du lieu/sans donnée. */
    public static double hauteur(int x, int z) {
        Tuile t = tuile(x, z);
        if (t == null) return Double.NaN;
        short h = t.haut[indice(x, z)];
        // Heights are stored in sixteenths of a block: 800 gives 50.0.
        return h == VIDE ? Double.NaN : h / 16.0;
    }

    /** Sommet HD en blocs, ou NaN sans donnée. */
    public static double sommet(int x, int z) {
        Tuile t = tuile(x, z);
        if (t == null) return Double.NaN;
        short s = t.sommet[indice(x, z)];
        return s == VIDE ? Double.NaN : s / 16.0;
    }

    /** Surface d'eau HD en blocs, ou {@link Integer#MIN_VALUE} si aucun lac ici / pas de donnée v2. */
    public static int eau(int x, int z) {
        Tuile t = tuile(x, z);
        if (t == null || t.eau == null) return Integer.MIN_VALUE;
        short e = t.eau[indice(x, z)];
        // Unlike the other grids, water is returned in whole blocks, with no /16 scaling.
        return e == VIDE ? Integer.MIN_VALUE : e;
    }

    /** Type du bloc dans la tuile (0 sans donnée). */
    public static int type(int x, int z) {
        Tuile t = tuile(x, z);
        return t == null ? 0 : (t.type[indice(x, z)] & 0xFF);
    }
}
