package fr.rennovik.lieux;

import fr.rennovik.terre.monde.Terrain;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;

import net.minecraft.util.Mth;

/**
 * Relief d'un lieu, lu depuis un .bin compact et interrogé en lon/lat via
 * {@link Terrain#lon}/{@link Terrain#lat}. Plusieurs grilles peuvent être superposées
 * sur la même emprise.
 *
 * <p>Format binaire (LE), fichier gzippé :
 * {@code f64 lon0, lat0, pasLon, pasLat ; i32 largeur, hauteur ; largeur*hauteur i16 par grille};
 * {@code lat0} = latitude du BORD NORD.</p>
 */
public final class ReliefLieu {
    private final String ressource;

    private double lon0, lat0, pasLon, pasLat; // grille (lat0 = bord nord)
    private int largeur, hauteur;
    private short[][] grilles; // une grille par canal
    private volatile boolean charge;

    public ReliefLieu(String fichier) {
        this.ressource = "/domaine_terre_lieux/" + fichier;
    }

    private void charger() {
        if (charge) return;
        synchronized (this) {
            if (charge) return;
            try (InputStream in = ReliefLieu.class.getResourceAsStream(ressource)) {
                if (in == null) throw new IOException(ressource + " introuvable");
                ByteBuffer b = ByteBuffer.wrap(new GZIPInputStream(in).readAllBytes())
                        .order(ByteOrder.LITTLE_ENDIAN);
                lon0 = b.getDouble();
                lat0 = b.getDouble(); // bord nord
                pasLon = b.getDouble();
                pasLat = b.getDouble();
                largeur = b.getInt();
                hauteur = b.getInt();
                int n = largeur * hauteur;
                // The number of stacked grids comes from the bytes left after the 40-byte header;
                // a trailing remainder smaller than one grid is ignored.
                int nb = b.remaining() / (2 * n); // 2 octets (i16) par case et par grille
                grilles = new short[nb][];
                for (int i = 0; i < nb; i++) {
                    short[] g = new short[n];
                    // asShortBuffer starts at the current position but does not move the parent
                    // buffer, so the position is advanced by hand on the next line.
                    b.asShortBuffer().get(g);
                    b.position(b.position() + 2 * n);
                    grilles[i] = g;
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Impossible de charger " + ressource, e);
            }
            // Set only after every field is written; the volatile write publishes them to the
            // unlocked fast path.
            charge = true;
        }
    }

    public double lonMin() { charger(); return lon0; }
    public double lonMax() { charger(); return lon0 + largeur * pasLon; }
    public double latMax() { charger(); return lat0; } // bord nord
    public double latMin() { charger(); return lat0 - hauteur * pasLat; }

    /** Vrai si le point (lon, lat) tombe dans l'emprise de la grille (bords exclus). */
    public boolean contient(double lon, double lat) {
        charger();
        // Strict comparisons: a point exactly on an edge counts as outside.
        return lon > lon0 && lon < lon0 + largeur * pasLon
                && lat < lat0 && lat > lat0 - hauteur * pasLat;
    }

    /** Vrai si le point-bloc tombe dans l'emprise de la grille (bords exclus). */
    public boolean contient(int x, int z) {
        return contient(Terrain.lon(x), Terrain.lat(z));
    }

    /** Distance du point au bord le plus proche ; &gt; 0 à l'intérieur, &lt; 0 dehors. */
    public double distanceBord(double lon, double lat) {
        charger();
        return Math.min(Math.min(lon - lon0, lon0 + largeur * pasLon - lon),
                Math.min(lat0 - lat, lat - (lat0 - hauteur * pasLat)));
    }

    /** Valeur bilinéaire de la grille i au point (lon, lat) (bords clampés). */
    public double echant(int i, double lon, double lat) {
        charger();
        short[] g = grilles[i];
        // The −0.5 puts sample values at cell centres. Example: with pasLon 0.1, a point 0.25 east
        // of lon0 gives fx=2.0, exactly cell 2.
        double fx = (lon - lon0) / pasLon - 0.5;
        double fy = (lat0 - lat) / pasLat - 0.5;
        int ix = Mth.m_14107_(fx), iy = Mth.m_14107_(fy);
        double tx = fx - ix, ty = fy - iy;
        // Outside the grid, indices are clamped, so the value stays flat at the edge cell instead
        // of failing.
        return Mth.m_14139_(ty, Mth.m_14139_(tx, v(g, ix, iy), v(g, ix + 1, iy)),
                Mth.m_14139_(tx, v(g, ix, iy + 1), v(g, ix + 1, iy + 1)));
    }

    /** Valeur entière de la case contenant le point, sans interpolation (pour les
     *  grilles d'identifiants, où une moyenne n'aurait pas de sens). */
    public int valeur(int i, double lon, double lat) {
        charger();
        int ix = Mth.m_14107_((lon - lon0) / pasLon);
        int iy = Mth.m_14107_((lat0 - lat) / pasLat);
        // Row index grows southward from the north edge, rows of largeur cells.
        return grilles[i][Mth.m_14045_(iy, 0, hauteur - 1) * largeur + Mth.m_14045_(ix, 0, largeur - 1)];
    }

    private double v(short[] g, int x, int y) {
        return g[Mth.m_14045_(y, 0, hauteur - 1) * largeur + Mth.m_14045_(x, 0, largeur - 1)];
    }

    /** Easing cubique smoothstep : t clampé à [0,1], transition douce en 0 et 1. */
    public static double lisse(double t) {
        t = Mth.m_14008_(t, 0, 1);
        // Example: t=0.5 gives 0.5 and t=0.25 gives 0.15625; the slope is zero at both ends.
        return t * t * (3 - 2 * t);
    }
}
