package fr.rennovik.lieux;

import fr.rennovik.terre.monde.Terrain;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.synth.ImprovedNoise;

/**
 * Le Grand Canyon : gorge sculptée le long du Colorado, entre Grand Wash et Lees Ferry, avec des
 * parois en strates colorées et un chenal d'eau.
 */
public final class GrandCanyon implements LieuSculpte {

    /**
     * This instance is built before the static blocks below run, so the constructor must not read
     * EPAISSEUR, SOMMET_COUCHE, PROFIL_G or COUCHES: they are still null at that point.
     */
    public static final GrandCanyon INSTANCE = new GrandCanyon();

    /** Échelle de référence sur laquelle la largeur du canyon est calibrée. */
    public static final int ECHELLE_REFERENCE = 250;

    /** Cote de fond du canyon. */
    public static final double FOND = 56.0;

    /** Cote du pied des parois (fraction de profondeur 1). */
    private static final double PIED = 62.5;

    /** Largeur du raccord doux avec le terrain autour du lieu. */
    private static final double FONDU = 0.12;

    /** Bornes en longitude (degrés) du canyon (Grand Wash → Lees Ferry). */
    private static final double LON_GRAND_WASH = -114.1;
    private static final double LON_LEES_FERRY = -111.62;

    /** Épaisseur relative de chaque couche, du sommet à la base. */
    private static final double[] EPAISSEUR = {90, 70, 100, 100, 70, 70, 70, 70, 150, 120, 100, 60, 300};
    /** Nombre de couches de strates. */
    public static final int NB_COUCHES = EPAISSEUR.length;
    /** Fraction de profondeur du début de chaque couche (0 = plateau … 1 = pied). */
    private static final double[] SOMMET_COUCHE = new double[NB_COUCHES + 1];
    static { double tot = 0; for (double e : EPAISSEUR) tot += e; double cumul = 0;
        // Tops are cumulative thickness over the total of 1370. Layer 1 starts at 90/1370 ≈ 0.066,
        // layer 3 at 260/1370 ≈ 0.190 and the base layer at 1070/1370 ≈ 0.781.
        for (int i = 0; i < NB_COUCHES; i++) { SOMMET_COUCHE[i] = cumul / tot; cumul += EPAISSEUR[i]; }
        SOMMET_COUCHE[NB_COUCHES] = 1; }

    /**
     * Profil transversal du canyon : t = distance relative à l'axe (1 = bord … 0 = axe), g = fraction
     * de profondeur atteinte (0 = plateau … 1 = pied), aux sommets des couches.
     */
    private static final double[] PROFIL_T = {1.0, 0.97, 0.90, 0.87, 0.76, 0.74, 0.66, 0.64, 0.56, 0.52, 0.50, 0.22, 0.20, 0.05, 0.0};
    /**
     * PROFIL_T must hold NB_COUCHES + 2 entries. The first NB_COUCHES + 1 take the layer tops and
     * the last is forced to 1, so the stretch from t 0.05 to 0 stays at the foot.
     */
    private static final double[] PROFIL_G = new double[PROFIL_T.length];
    static { for (int i = 0; i <= NB_COUCHES; i++) PROFIL_G[i] = SOMMET_COUCHE[i]; PROFIL_G[NB_COUCHES + 1] = 1.0; }

    /** Bloc de chaque couche de strates, du sommet à la base. */
    private static final Block[] COUCHES = {
        Blocks.f_50287_, Blocks.f_50352_, Blocks.f_50471_, Blocks.f_50301_, Blocks.f_50288_,
        Blocks.f_50301_, Blocks.f_50288_, Blocks.f_50301_, Blocks.f_50352_, Blocks.f_50295_,
        Blocks.f_50295_, Blocks.f_50299_, Blocks.f_152550_,
    };

    private final ReliefLieu relief = new ReliefLieu("grand_canyon.bin");
    private final ImprovedNoise bruit;
    /** Bruit dédié aux buttes isolées dans le canyon. */
    private final ImprovedNoise bruitButtes;

    private static final double CHENAL_LON0 = -111.4804, CHENAL_LAT0 = 36.9273;
    private static final double CHENAL_LON1 = -111.4108, CHENAL_LAT1 = 36.9610;
    private static final double CHENAL_DEMI = 2.5; // demi-largeur du chenal du fleuve (blocs)

    /** Niveau d'eau du Colorado dans le canyon. */
    static final int NIVEAU_COLORADO = 69;

    private GrandCanyon() {
        // A fixed seed gives the same walls in every world. Both noises draw from one source, so
        // swapping the two lines below changes both patterns.
        RandomSource random = RandomSource.m_216335_(361066112L);
        this.bruit = new ImprovedNoise(random);
        this.bruitButtes = new ImprovedNoise(random);
    }

    public String id() { return "grand_canyon"; }
    public ResourceLocation biome() { return new ResourceLocation("domaine_terre_lieux", "grand_canyon"); }

    /** Demi-largeur du canyon en blocs, ajustée selon l'échelle du monde. */
    public static double demiLargeur() { return 75 * Math.pow(ECHELLE_REFERENCE / Terrain.echelle(), 0.26); }

    private record Point(double e, double p, double r, double distBlocs, double t, double fraction, double intensite, double fondu, double v) {}

    /** Géométrie du canyon en (x, z) : p = plateau, fraction ∈ [0,1] = 0 plateau → 1 pied (strates). */
    private Point point(int x, int z) {
        double lon = Terrain.lon(x); double lat = Terrain.lat(z);
        double e = relief.echant(0, lon, lat);
        double p = relief.echant(1, lon, lat);
        double r = relief.echant(2, lon, lat);
        // The sample times 100 is taken as metres. 111 320 metres per degree turns it into
        // degrees, then BLOCS_PAR_DEGRE into blocks.
        double db = relief.echant(3, lon, lat) * 100.0 * Terrain.BLOCS_PAR_DEGRE / 111_320.0; // distance au cours en blocs
        // Intensité est-ouest : 1 entre Grand Wash et Lees Ferry, s'annule aux extrémités.
        double intensite = ReliefLieu.lisse((lon - LON_GRAND_WASH) / 0.25) * (1.0 - ReliefLieu.lisse((lon - LON_LEES_FERRY + 0.25) / 0.25));
        // The 0.55 floor keeps w away from zero at the ends, since t = d / w divides by it. At the
        // reference scale of 250, demiLargeur gives 75 blocks; at 500 it gives about 62.6.
        double w = demiLargeur() * Math.max(intensite, 0.55);
        double v = 1.0 - ReliefLieu.lisse(intensite / 0.60); // 1 là où l'intensité est faible
        double d = db;
        // Within the floor distance, d stays unnoised so the river bed keeps its course. Outside
        // it, noise can never push d below the floor.
        double plancher = Math.min(6.0, w * 0.3);
        if (db >= plancher) {
            // Hors du cours, la distance est bruitée pour des parois irrégulières.
            double wf = demiLargeur();
            d = Math.max(plancher, db + bruit.m_164308_(x / (wf * 0.9), 0.0, z / (wf * 0.9)) * w * 0.35
                + bruit.m_164308_(x / 23.0, 1.0, z / 23.0) * w * 0.07);
        }
        double t = d / w;
        double g = Mth.m_14008_(profil(Mth.m_14008_(t, 0.0, 1.0)), 0.0, 1.0);
        // Where v is high, the profile is replaced by a straight ramp that reaches the foot at t =
        // 0.15.
        g = Mth.m_14139_(v, g, Mth.m_14008_((1.0 - t) / 0.85, 0.0, 1.0));
        // Buttes : là où le bruit dépasse un seuil, la fraction est ramenée vers un gradin moins profond.
        if (t > 0.28 && t < 0.92 && v < 0.5) {
            double wb = demiLargeur();
            double b = bruitButtes.m_164308_(x / (wb * 0.45), 7.0, z / (wb * 0.45));
            if (b > 0.25) {
                double sb = Mth.m_14008_((b - 0.25) / 0.35, 0.0, 1.0);
                sb *= ReliefLieu.lisse(Mth.m_14008_((t - 0.28) / 0.10, 0.0, 1.0))
                    * (1.0 - ReliefLieu.lisse(Mth.m_14008_((t - 0.82) / 0.10, 0.0, 1.0)))
                    * (1.0 - ReliefLieu.lisse(Mth.m_14008_((v - 0.30) / 0.20, 0.0, 1.0)));
                // As sb goes to 1, the target moves up to the top of layer 3. gradin then rounds
                // it to a layer top, and Math.min only ever makes a butte shallower, never deeper.
                // Before the tapers, sb reaches 1 once b is 0.60.
                double gt = SOMMET_COUCHE[3] + (1.0 - sb) * (g - SOMMET_COUCHE[3]);
                g = Math.min(g, gradin(gt));
            }
        }
        // fondu uses the same formula as poids, so the two agree at every point.
        return new Point(e, p, r, db, t, g, intensite, ReliefLieu.lisse(relief.distanceBord(lon, lat) / FONDU), v);
    }

    /** Fraction de profondeur g selon la distance relative t à l'axe (interpolation du profil). */
    private static double profil(double t) {
        for (int i = 0; i < PROFIL_T.length - 1; i++) {
            double t0 = PROFIL_T[i], t1 = PROFIL_T[i + 1];
            // The table runs from 1 down to 0, hence the reversed bounds. A NaN t matches no
            // segment and falls through to 1.
            if (t <= t0 && t >= t1) return Mth.m_14139_((t0 - t) / (t0 - t1), PROFIL_G[i], PROFIL_G[i + 1]);
        }
        return t > 1.0 ? 0.0 : 1.0;
    }

    /** Arrondit une fraction au premier sommet de couche qui l'atteint (gradins). */
    private static double gradin(double g) {
        for (int i = 0; i <= NB_COUCHES; i++) if (SOMMET_COUCHE[i] >= g) return SOMMET_COUCHE[i];
        return 1.0;
    }

    /** Indice de la couche de strates (0 = sommet → NB_COUCHES-1 = base). */
    public static int couche(double fraction) {
        int c = 0;
        // Keeps the last layer whose top is reached, so a fraction below 0 gives layer 0 and one
        // above 1 gives the base. The ondulation added in strate may go past either end.
        for (int i = 0; i < NB_COUCHES; i++) if (fraction >= SOMMET_COUCHE[i]) c = i;
        return c;
    }

    /** Y du rebord-plateau (sommet des parois). */
    private static double yRebord(Point pt) { return Terrain.blocsDepuisAltitude(pt.p()); }

    /** Vrai au cœur du canyon, avec une limite irrégulière. */
    private boolean dansCanyon(Point pt, int x, int z) {
        // Beyond t 1.10 the answer is false before any noise is sampled.
        if (pt.t() >= 1.10) return false;
        // The threshold wanders around 0.40, by up to 0.30 and 0.10 from two noise scales.
        double seuil = 0.40 + 0.30 * bruit.m_164308_(x / 13.0, 5.0, z / 13.0) + 0.10 * bruit.m_164308_(x / 4.0, 9.0, z / 4.0);
        return pt.fondu() > seuil;
    }

    @Override
    public boolean concerne(int x, int z) { return relief.contient(x, z); }

    @Override
    public double poids(int x, int z) {
        if (!concerne(x, z)) return 0;
        return ReliefLieu.lisse(relief.distanceBord(Terrain.lon(x), Terrain.lat(z)) / FONDU);
    }

    public double hauteur(int x, int z, double h) {
        // Chenal : surface plafonnée à 67.
        double c = chenal(x, z);
        if (c > 0.5) return Math.min(h, 67.0);
        // Lac existant hors du cœur du lieu : terrain inchangé.
        if (Terrain.get().niveauLacSansLieu(x, z, true) != Integer.MIN_VALUE && point(x, z).fondu() < 0.999) return h;
        Point pt = point(x, z);
        double y = calcul(pt, h, x, z);
        // Près de l'axe du chenal, le terrain remonte vers le rebord.
        double[] ca = chenalAxe(x, z);
        if (ca[0] < 22 && ca[1] > 0.20) {
            double rebord = yRebord(pt);
            double w = (1.0 - ReliefLieu.lisse((ca[0] - 6.0) / 16.0)) * ReliefLieu.lisse((ca[1] - 0.20) / 0.20);
            if (!Double.isNaN(rebord) && rebord > y) y += w * (rebord - y);
        }
        return y;
    }

    @Override
    public double hauteurNette(int x, int z) {
        if (!concerne(x, z)) return Double.NaN;
        // Chenal et abords de son axe : hauteur finale du terrain.
        double[] ca = chenalAxe(x, z);
        // Same test as in hauteur, so points that hauteur hands to the channel rules report the
        // final terrain height.
        if (chenal(x, z) > 0.5 || (ca[0] < 22 && ca[1] > 0.20)) return Terrain.get().hauteur(x, z);
        Point pt = point(x, z);
        if (!dansCanyon(pt, x, z) || pt.t() > 1.0) return Double.NaN;
        double finale = Terrain.get().hauteur(x, z);
        // Près du bord, un terrain sous la coupe n'a pas de hauteur nette.
        if (pt.t() > 0.90 && finale < coupe(pt) - 0.5) return Double.NaN;
        return finale;
    }

    /** Cote de la paroi selon la fraction de profondeur : du rebord (0) au pied (1). */
    private static double coupe(Point pt) { double rebord = yRebord(pt); return rebord - pt.fraction() * (rebord - PIED); }

    /** Cote du terrain dans le canyon ; {@link #hauteur} y ajoute la remontée près de l'axe du chenal. */
    private double calcul(Point pt, double h, int x, int z) {
        double y = h;
        if (pt.t() <= 1.0) {
            double rebord = yRebord(pt);
            double k = ReliefLieu.lisse((pt.t() - 0.80) / 0.15);
            // Away from the rim, the surface may rise at most 16 blocks above h. k fades that
            // allowance out over t 0.80 to 0.95.
            double plafond = h + (1 - k) * Mth.m_14008_(rebord - h, 0, 16.0);
            y = Math.min(plafond, coupe(pt));
        }
        // À l'est de -112.62, là où l'intensité est faible, le fond remonte avec la distance au cours (sans dépasser le rebord).
        if (pt.intensite() < 0.6 && Terrain.lon(x) > -112.62 && pt.distBlocs() > 10) { double rebord = yRebord(pt); double vy = 69 + (pt.distBlocs() - 10) * 1.5; y = Math.max(y, Double.isNaN(rebord) ? vy : Math.min(vy, rebord)); }
        double lit = lit(pt);
        // Dans le lit, le fond est ramené sous le niveau de l'eau.
        double niv = niveauSortie(pt, x, z);
        // With lit at 0 the first term keeps y and the second gives niv + 0.5, so outside the bed
        // the floor never drops below just above the water. With lit at 1 both terms give niv - 3.
        y = Math.max(Mth.m_14139_(lit, y, niv - 3), Mth.m_14139_(lit, niv + 0.5, niv - 3));
        // Raccord avec le terrain d'origine vers le bord du lieu.
        y = Mth.m_14139_(pt.fondu(), h, y);
        // Cœur du lit : sous l'eau ; bordure du lit : au-dessus de l'eau.
        if (lit > 0.5 && !Double.isNaN(pt.r())) {
            // Only applies with a sampled r. The core of the bed sits 2 under the water and its
            // border just above it.
            y = Math.min(y, niveauSortie(pt, x, z) - 2);
        } else if (lit > 0.02 && !Double.isNaN(pt.r())) {
            y = Math.max(y, niveauSortie(pt, x, z) + 0.5);
        }
        return y;
    }

    /** {distance, u ∈ [0,1]} par rapport au segment du chenal (projection sur le segment). */
    static double[] chenalAxe(int x, int z) {
        double ax = Terrain.x(CHENAL_LON0), az = Terrain.z(CHENAL_LAT0);
        double bx = Terrain.x(CHENAL_LON1), bz = Terrain.z(CHENAL_LAT1);
        double dx = bx - ax, dz = bz - az;
        double l2 = dx * dx + dz * dz;
        // The + 0.5 measures from the block centre. u is held to the segment, so past either end
        // the distance is to the nearest endpoint.
        double u = Mth.m_14008_(((x + 0.5 - ax) * dx + (z + 0.5 - az) * dz) / l2, 0, 1);
        return new double[] { Math.hypot(x + 0.5 - (ax + u * dx), z + 0.5 - (az + u * dz)), u };
    }

    /** 1 sur le chenal du fleuve, 0 au-delà. */
    static double chenal(int x, int z) {
        // Same projection as chenalAxe. The two must change together, or the channel and the rise
        // near its axis drift apart.
        double ax = Terrain.x(CHENAL_LON0), az = Terrain.z(CHENAL_LAT0);
        double bx = Terrain.x(CHENAL_LON1), bz = Terrain.z(CHENAL_LAT1);
        double dx = bx - ax, dz = bz - az;
        double l2 = dx * dx + dz * dz;
        double u = Mth.m_14008_(((x + 0.5 - ax) * dx + (z + 0.5 - az) * dz) / l2, 0, 1);
        double d = Math.hypot(x + 0.5 - (ax + u * dx), z + 0.5 - (az + u * dz));
        return 1.0 - ReliefLieu.lisse((d - CHENAL_DEMI) / 1.5);
    }

    /**
     * Poids du lit du fleuve : près du cours, ou dans une cuvette peu profonde proche du cours.
     */
    private static double lit(Point pt) {
        double lac = (1.0 - ReliefLieu.lisse((pt.e() - pt.r() - 3.0) / 8.0)) * (1.0 - ReliefLieu.lisse((pt.distBlocs() - 50.0) / 25.0));
        if (!Double.isNaN(pt.r()) && Terrain.niveauLac(pt.r()) > 72) lac = 0; // pas de cuvette sous un lac haut
        return Math.max(1.0 - ReliefLieu.lisse((pt.distBlocs() - CHENAL_DEMI) / 1.5), lac);
    }

    /** Vrai dans le lit du fleuve, hors du cœur du lieu. */
    private static boolean sortie(Point pt) {
        return pt.fondu() < 0.999 && lit(pt) > 0.5 && !Double.isNaN(pt.r());
    }

    /** Niveau d'eau du lit : celui d'un lac réel assez haut hors du cœur, sinon celui du Colorado. */
    private static int niveauSortie(Point pt, int x, int z) {
        if (!Double.isNaN(pt.r()) && !(pt.fondu() >= 0.999)) {
            int reel = Terrain.niveauLac(pt.r());
            // A real level of 72 or less never replaces the Colorado level.
            if (reel <= 72) return NIVEAU_COLORADO;
            int lac = Terrain.get().niveauLacSansLieu(x, z, false);
            int niv = lac != Integer.MIN_VALUE ? Math.max(lac, reel) : reel;
            double plateau = yRebord(pt);
            // The level never rises above the rim floor. If that cap brings it to 72 or less, the
            // Colorado level is kept.
            if (!Double.isNaN(plateau)) niv = Math.min(niv, Mth.m_14107_(plateau));
            if (niv <= 72) return NIVEAU_COLORADO;
            double sol = Double.isNaN(plateau) ? coupe(pt) : Mth.m_14139_(pt.fondu(), plateau, coupe(pt));
            // Fond trop bas sous ce niveau : on garde celui du Colorado.
            boolean profond = pt.t() <= 1.0 && sol < niv - 3.0;
            // When the ground sits more than 3 blocks under the lake level, the Colorado level is
            // used instead.
            return profond ? NIVEAU_COLORADO : niv;
        }
        return NIVEAU_COLORADO;
    }

    public boolean gereSesCoursDEau() { return true; }

    public int eau(int x, int z) {
        if (!concerne(x, z)) return Integer.MIN_VALUE;
        // Chenal : niveau du Colorado.
        if (chenal(x, z) > 0.5) return NIVEAU_COLORADO;
        Point pt = point(x, z);
        // Hors du cœur : niveau d'un lac existant.
        if (pt.fondu() < 0.999) { int lac = Terrain.get().niveauLacSansLieu(x, z, true); if (lac != Integer.MIN_VALUE) return lac; }
        return lit(pt) > 0.5 && !Double.isNaN(pt.r()) ? niveauSortie(pt, x, z) : Integer.MIN_VALUE;
    }

    @Override
    public boolean dansBiome(int x, int z) {
        if (!concerne(x, z)) return false; Point pt = point(x, z); return dansCanyon(pt, x, z);
    }

    @Override
    public boolean inonde(int x, int z, double hauteur) {
        Point pt = point(x, z);
        // Le cœur, les abords proches et les zones peu profondes sous le plateau.
        return dansCanyon(pt, x, z) || pt.t() < 1.5 || (pt.e() - pt.r()) < 60;
    }

    public double basBiome(int x, int z, double hauteur) { return 46.0; }

    @Override
    public double rebordSiParoi(int x, int z) { if (!concerne(x, z)) return Double.NaN; Point pt = point(x, z); return dansCanyon(pt, x, z) ? yRebord(pt) : Double.NaN; }

    /** Éboulis et roches en bandes autour des parois, hors du cœur du canyon. */
    @Override
    public BlockState abords(int x, int y, int z) {
        if (!concerne(x, z)) return null;
        Point pt = point(x, z);
        if (Double.isNaN(pt.t()) || dansCanyon(pt, x, z)) return null;
        // The ramp on t spans 1 to 2.4 past the wall edge, scaled down where fondu is low.
        double q = (1.0 - ReliefLieu.lisse(Mth.m_14008_((pt.t() - 1.0) / 1.4, 0.0, 1.0))) * ReliefLieu.lisse(Mth.m_14008_(pt.fondu() / 0.9, 0.0, 1.0));
        if (q <= 0) return null;
        double n = 0.5 + 0.20 * bruit.m_164308_(x / 19.0, 11.0, z / 19.0) + 0.30 * bruit.m_164308_(x / 7.0, 17.0, z / 7.0) + 0.10 * bruit.m_164308_(x / 3.0, 13.0, z / 3.0);
        // n centres on 0.5, so points where it exceeds q are left untouched. Points between 0.55 q
        // and q get the single block.
        if (n > q) return null;
        if (n > q * 0.55) return Blocks.f_49993_.m_49966_();
        // Bands are 3 blocks tall and cycle through five. Noise shifts them by up to 3 blocks, and
        // floorMod keeps the index in 0–4 for negative values.
        int bande = Math.floorMod((int) Math.floor((y + 3.0 * bruit.m_164308_(x / 40.0, 15.0, z / 40.0)) / 3.0), 5);
        return switch (bande) { case 0 -> Blocks.f_50288_.m_49966_(); case 1 -> Blocks.f_50352_.m_49966_(); case 2 -> Blocks.f_50301_.m_49966_(); case 3 -> Blocks.f_50287_.m_49966_(); default -> Blocks.f_50288_.m_49966_(); };
    }

    /** Fraction de profondeur en continu (0 = rebord → 1 = pied), pour les strates. */
    public static double fraction(double y, double rebord) { return Mth.m_14008_((rebord - y) / (rebord - PIED), 0.0, 1.0); }

    /** Bloc de strate à la cote y : couche selon la fraction de profondeur ondulée, bloc de fond sous 62. */
    @Override
    public BlockState strate(int x, int y, int z, double rebord) {
        // Everything at 61 or below is the bottom block, whatever the rim.
        if (y <= 61) return Blocks.f_49992_.m_49966_();
        double f = fraction(y, rebord) + StratesFeature.ondulation(x, z);
        return COUCHES[couche(f)].m_49966_();
    }

    /** Cote la plus basse des strates. */
    @Override
    public int fondStrates() { return 50; }
}
