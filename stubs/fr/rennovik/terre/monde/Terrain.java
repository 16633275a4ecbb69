// Working replacement for the Terre mod's terrain (not Terre's code). One block is echelle() metres; x grows
// eastward with longitude and z southward, against latitude. The world is flat, its ground at y = 70, except
// where a registered place owns the column: there the place gives the height. There are no lakes.
package fr.rennovik.terre.monde;

import fr.rennovik.terre.api.Lieu;
import fr.rennovik.terre.api.LieuxTerre;

public final class Terrain {
    /** Height of the flat ground. */
    public static final double SOL = 70;
    private static final double METRES_PAR_DEGRE = 111_320;
    private static final Terrain INSTANCE = new Terrain();

    private static volatile double echelle = 250;
    /** Blocks per degree, kept in step with the scale. */
    public static volatile double BLOCS_PAR_DEGRE = METRES_PAR_DEGRE / 250;

    private Terrain() {
    }

    public static Terrain get() {
        return INSTANCE;
    }

    public static double echelle() {
        return echelle;
    }

    /** Sets the world's scale: one block is this many metres. */
    public static void echelle(double metresParBloc) {
        echelle = metresParBloc;
        BLOCS_PAR_DEGRE = METRES_PAR_DEGRE / metresParBloc;
    }

    public static double lon(int x) { return x / BLOCS_PAR_DEGRE; }
    public static double lat(int z) { return -z / BLOCS_PAR_DEGRE; }
    public static double x(double lon) { return lon * BLOCS_PAR_DEGRE; }
    public static double z(double lat) { return -lat * BLOCS_PAR_DEGRE; }

    /** Block height of an altitude in metres; sea level is y = 63. */
    public static double blocsDepuisAltitude(double metres) {
        return 63 + metres / echelle;
    }

    public static int niveauLac(double metres) {
        return (int) Math.floor(blocsDepuisAltitude(metres));
    }

    public double hauteur(int x, int z) {
        Lieu l = LieuxTerre.a(x, z);
        return l == null ? SOL : l.hauteur(x, z, SOL);
    }

    /** Lake level at (x, z) leaving the places aside: the flat world has none. */
    public int niveauLacSansLieu(int x, int z, boolean bord) {
        return Integer.MIN_VALUE;
    }
}
