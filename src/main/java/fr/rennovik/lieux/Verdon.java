/*
 * Carves one place, a gorge with two arms (v and a) plus a lake, into an incoming terrain height
 * h. point() samples six layers of the place's relief grid at the block's longitude and latitude,
 * converts the distance layers to blocks, and builds one Branche per arm plus an edge fade.
 * calcul() keeps the lower of the two carved arms, caps the result by the lake level, then blends
 * back toward h as the fade drops. The other overrides call point() again to derive weight, biome
 * membership, flooding, wall and fill heights, and rock layers chosen by depth below the rim.
 */
package fr.rennovik.lieux;

import fr.rennovik.terre.monde.Terrain;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.synth.ImprovedNoise;

public final class Verdon implements LieuSculpte {

    public static final Verdon INSTANCE = new Verdon();

    private static final double FOND = 57.0;
    private static final double PIED = 62.5;
    /**
     * Base widths of the two arms, in blocks; branche() scales them by 0.65 + 0.35·prof, so arm v
     * spans 8.45 to 13 blocks.
     */
    private static final double W_V = 13.0, W_A = 8.0;
    /**
     * distanceBord() is divided by this before lisse, so the fade between h and the carved height
     * happens within this distance of the relief's edge.
     */
    private static final double FONDU = 0.03;
    /**
     * The altitude that calcul() maps onto block height 63.5 when it shifts the lake basin.
     */
    private static final double NIV_LAC = 473.0;

    private static final double BASSIN = 30.0;

    /**
     * Descending t breakpoints matched to PROFIL_G; equal neighbours make steps, so g jumps from 0
     * to 0.5 at t = 1.0 and from 0.66 to 0.95 at t = 0.54.
     */
    private static final double[] PROFIL_T = {1.0, 1.0, 0.74, 0.62, 0.54, 0.54, 0.30, 0.0};
    private static final double[] PROFIL_G = {0.0, 0.5, 0.62, 0.66, 0.66, 0.95, 1.00, 1.0};

    private final ReliefLieu relief = new ReliefLieu("verdon.bin");

    private final ImprovedNoise bruitV;
    private final ImprovedNoise bruitV2;
    private final ImprovedNoise bruitA;
    private final ImprovedNoise bruitA2;
    private final ImprovedNoise coulures;
    private final ImprovedNoise taches;

    private Verdon() {
        // Fixed seed, so the six noises are identical on every run; they are built in sequence
        // from one source, so reordering these lines changes every noise.
        RandomSource r = RandomSource.m_216335_(43770630L);
        this.bruitV = new ImprovedNoise(r);
        this.bruitV2 = new ImprovedNoise(r);
        this.bruitA = new ImprovedNoise(r);
        this.bruitA2 = new ImprovedNoise(r);
        this.coulures = new ImprovedNoise(r);
        this.taches = new ImprovedNoise(r);
    }

    public String id() {
        return "verdon";
    }

    public ResourceLocation biome() {
        return new ResourceLocation("domaine_terre_lieux", "verdon");
    }

    /** t : 0 à l'axe (fond de la brèche), monte jusqu'à 1 à l'arête haute, >1 au-delà. */
    private record Branche(double dist, double t, double g, double pres, double prof) {}

    private record Point(double e, double rebord, double lac, Branche v, Branche a, double fondu) {
        Branche proche() {
            return v.t() <= a.t() ? v : a;
        }
    }

    private Point point(int x, int z) {
        double lon = Terrain.lon(x);
        double lat = Terrain.lat(z);
        double bpd = Terrain.BLOCS_PAR_DEGRE;

        double e = relief.echant(0, lon, lat);
        double rebord = Terrain.blocsDepuisAltitude(relief.echant(1, lon, lat));
        // Layers 2, 4 and 5 are scaled by 1e-5 and layer 3 by 1e-4 to degrees, then by blocks per
        // degree; a raw 100 in layer 2 gives 0.001 degrees of distance.
        double dv = relief.echant(2, lon, lat) * 1e-05 * bpd;
        double sb = relief.echant(3, lon, lat) * 0.0001 * bpd;
        double da = relief.echant(4, lon, lat) * 1e-05 * bpd;
        double lac = relief.echant(5, lon, lat) * 1e-05 * bpd;

        // Arm v deepens and stays present only while layer 3 is small, while arm a switches on
        // northward with latitude.
        double inten = 1.0 - ReliefLieu.lisse((sb - 112.0) / 48.0);
        double presV = 1.0 - ReliefLieu.lisse((sb - 155.0) / 25.0);
        double intenA = ReliefLieu.lisse((lat - 43.704) / 0.026);
        double presA = ReliefLieu.lisse((lat - 43.697) / 0.008);

        Branche v = branche(x, z, dv, W_V, inten, presV, bruitV, bruitV2);
        Branche a = branche(x, z, da, W_A, intenA, presA, bruitA, bruitA2);

        double fondu = ReliefLieu.lisse(relief.distanceBord(lon, lat) / FONDU);
        return new Point(e, rebord, lac, v, a, fondu);
    }

    private static Branche branche(int x, int z, double dist, double w0, double inten, double pres,
                                   ImprovedNoise b1, ImprovedNoise b2) {
        double prof = ReliefLieu.lisse(inten);
        double w = w0 * (0.65 + 0.35 * prof);

        // Near the axis the distance is left unperturbed so the bed stays straight; farther out,
        // noise shifts it but never below the floor. For w0 = 13 and prof = 1: w = 13, floor =
        // min(4, 3.9) = 3.9.
        double plancher = Math.min(4.0, w * 0.3);
        double d = dist;
        if (dist >= plancher) {
            double e1 = w0 * 0.8;
            d = Math.max(plancher,
                    dist + b1.m_164308_(x / e1, 0.0, z / e1) * w * 0.2
                            + b2.m_164308_(x / 25.0, 3.0, z / 25.0) * w * 0.12);
        }
        double t = d / w;
        double g = Mth.m_14008_(profil(Mth.m_14008_(t, 0.0, 1.0)), 0.0, 1.0);
        return new Branche(dist, t, g, pres, prof);
    }

    /**
     * Finds the segment with t0 ≥ t ≥ t1 and interpolates g by (t0 − t)/(t0 − t1); t = 0.68 lies
     * between 0.74 and 0.62, fraction 0.5, so g is halfway from 0.62 to 0.66, giving 0.64.
     */
    private static double profil(double t) {
        for (int i = 0; i < PROFIL_T.length - 1; i++) {
            double t0 = PROFIL_T[i], t1 = PROFIL_T[i + 1];
            if (t0 == t1) continue;
            if (t <= t0 && t >= t1) {
                return Mth.m_14139_((t0 - t) / (t0 - t1), PROFIL_G[i], PROFIL_G[i + 1]);
            }
        }
        return (t > 1.0) ? 0.0 : 1.0;
    }

    private static double pied(Point pt, Branche b) {
        return Mth.m_14139_(b.prof(), pt.rebord() - 2.5, PIED);
    }

    /**
     * Wall height at this point: g = 0 gives the rim, g = 1 gives the foot from pied().
     */
    private static double coupe(Point pt, Branche b) {
        return pt.rebord() - b.g() * (pt.rebord() - pied(pt, b));
    }

    private static double hauteurBranche(Point pt, Branche b, double h) {
        double y = h;
        // Inside the arm, the result is capped by the cut profile; the ceiling lets h rise at most
        // 12 blocks toward the rim, and that allowance fades out as t goes from about 0.8 to 0.95.
        if (b.t() <= 1.0) {
            double k = ReliefLieu.lisse((b.t() - 0.8) / 0.15);
            double plafond = h + (1.0 - k) * Mth.m_14008_(pt.rebord() - h, 0.0, 12.0);
            y = Math.min(plafond, coupe(pt, b));
        }
        // Within about 2.4 to 3.6 blocks of the axis the bed sinks toward fondLit, which is FOND
        // for deep arms and just under the foot for shallow ones.
        double lit = 1.0 - ReliefLieu.lisse((b.dist() - 2.4) / 1.2);
        double fondLit = Mth.m_14139_(ReliefLieu.lisse((b.prof() - 0.55) / 0.4),
                pied(pt, b) - 1.0, FOND);
        y = Mth.m_14139_(lit, y, Math.min(y, fondLit));
        return Mth.m_14139_(b.pres(), h, y);
    }

    private double calcul(Point pt, double h) {
        double y = Math.min(hauteurBranche(pt, pt.v(), h), hauteurBranche(pt, pt.a(), h));

        double lac;
        // A negative lake value places the water at 62 − min(7, 1.5 − 0.6·lac): lac = −5 gives
        // 57.5, and lac = −10 hits the cap at 55.
        if (pt.lac() < 0.0) {
            lac = 62.0 - Math.min(7.0, 1.5 - pt.lac() * 0.6);
        } else {
            // Shifts the sampled elevation so that NIV_LAC lands at 63.5, never lower than 63.5.
            double cuvette = Math.max(
                    Terrain.blocsDepuisAltitude(pt.e()) - (Terrain.blocsDepuisAltitude(NIV_LAC) - 63.5),
                    63.5);
            lac = Mth.m_14139_(ReliefLieu.lisse(pt.lac() / BASSIN), cuvette, h);
        }
        y = Math.min(y, Math.min(lac, h));
        return Mth.m_14139_(pt.fondu(), h, y);
    }

    /**
     * Shared gorge test used by inonde, rebordSiParoi, hauteurNette and remblai; it needs the fade
     * above 0.3 and an arm both near (t < 1.6) and present.
     */
    private static boolean dansGorge(Point pt) {
        return pt.fondu() > 0.3
                && ((pt.v().t() < 1.6 && pt.v().pres() > 0.3) || (pt.a().t() < 1.6 && pt.a().pres() > 0.3));
    }

    @Override
    public boolean concerne(int x, int z) {
        return relief.contient(x, z);
    }

    public double hauteur(int x, int z, double h) {
        return calcul(point(x, z), h);
    }

    @Override
    public double poids(int x, int z) {
        if (!concerne(x, z)) return 0.0;
        Point pt = point(x, z);
        // Each arm weighs by nearness, ramping down past t = 1.6, times its presence; the lake
        // weighs more as its distance falls below about 30 to 50.
        double v = (1.0 - ReliefLieu.lisse((pt.v().t() - 1.6) / 0.6)) * pt.v().pres();
        double a = (1.0 - ReliefLieu.lisse((pt.a().t() - 1.6) / 0.6)) * pt.a().pres();
        double l = 1.0 - ReliefLieu.lisse((pt.lac() - 30.0) / 20.0);
        return pt.fondu() * Math.max(Math.max(v, a), l);
    }

    @Override
    public boolean dansBiome(int x, int z) {
        if (!concerne(x, z)) return false;
        Point pt = point(x, z);
        if (pt.fondu() <= 0.3) return false;
        return (pt.v().t() < 2.0 && pt.v().pres() > 0.3)
                || (pt.a().t() < 2.0 && pt.a().pres() > 0.3)
                || pt.lac() < 1.5;
    }

    @Override
    public boolean inonde(int x, int z, double hauteur) {
        Point pt = point(x, z);
        // Unlike the other overrides, this one does not check concerne() first.
        return dansGorge(pt) || pt.v().t() < 1.5 || pt.lac() < 4.0;
    }

    public double basBiome(int x, int z, double hauteur) {
        return FOND - 10.0;
    }

    @Override
    public double rebordSiParoi(int x, int z) {
        if (!concerne(x, z)) return Double.NaN;
        Point pt = point(x, z);
        return dansGorge(pt) ? pt.rebord() : Double.NaN;
    }

    @Override
    public double hauteurNette(int x, int z) {
        if (!concerne(x, z)) return Double.NaN;
        Point pt = point(x, z);
        Branche b = pt.proche();
        // Reports the final terrain height only on the inner side of the nearest arm, and drops
        // points near the edge (t > 0.9) that sit more than half a block below the cut.
        if (!dansGorge(pt) || b.t() > 1.0) return Double.NaN;
        double finale = Terrain.get().hauteur(x, z);
        if (b.t() > 0.9 && finale < coupe(pt, b) - 0.5) return Double.NaN;
        return finale;
    }

    @Override
    public double remblai(int x, int z) {
        if (!concerne(x, z)) return Double.NaN;
        Point pt = point(x, z);
        Branche b = pt.proche();
        if (!dansGorge(pt) || b.t() <= 1.0) return Double.NaN;
        return Terrain.get().hauteur(x, z);
    }

    /**
     * 0 at the rim, 1 at PIED, clamped in between; strate() and sommet() pick blocks by this depth
     * fraction.
     */
    private static double fraction(double y, double rebord) {
        return Mth.m_14008_((rebord - y) / (rebord - PIED), 0.0, 1.0);
    }

    @Override
    public BlockState strate(int x, int y, int z, double rebord) {
        // Every y ≤ 61 bypasses the noise: levels from FOND up get one block, lower ones another.
        if (y <= PIED - 1) {
            return (y >= FOND ? Blocks.f_49994_ : Blocks.f_50069_).m_49966_();
        }
        double f = fraction(y, rebord);
        double n = coulures.m_164308_(x / 2.5, y / 14.0, z / 2.5);
        double m = taches.m_164308_(x / 9.0, y / 6.0, z / 9.0);

        if (n > 0.29) return Blocks.f_50287_.m_49966_();
        if (n < -0.36) return (f < 0.5 ? Blocks.f_50334_ : Blocks.f_152496_).m_49966_();
        if (f >= 0.5 && f < 0.7) return (m > 0.06 ? Blocks.f_50069_ : Blocks.f_50334_).m_49966_();
        if (f >= 0.7) return (m > -0.06 ? Blocks.f_50228_ : Blocks.f_50069_).m_49966_();
        return (m < 0.12 ? Blocks.f_152497_ : Blocks.f_50228_).m_49966_();
    }

    @Override
    public BlockState sommet(int x, int y, int z, double rebord) {
        // Outside the nearest arm, on the top seven blocks under the rim above 63, and in the 0.5
        // to 0.72 depth band, the surface block is used instead of strate().
        if (point(x, z).proche().t() > 1.0) return Blocks.f_50440_.m_49966_();
        if (y > 63 && y >= rebord - 7.0) return Blocks.f_50440_.m_49966_();
        double f = fraction(y, rebord);
        if (f >= 0.5 && f < 0.72 && y > 63) return Blocks.f_50440_.m_49966_();
        return strate(x, y, z, rebord);
    }

    @Override
    public boolean garderSol(int y, double rebord, int sommet, boolean taillee) {
        return y >= rebord - 2.0 || (!taillee && y >= sommet - 3);
    }

    @Override
    public int fondStrates() {
        return 53;
    }

    public boolean gereSesCoursDEau() {
        return true;
    }
}
