/*
 * Shapes one terrain area from a per-cell grid, picks its blocks and places its overhang voxels.
 * Each query first finds the cell in one of two sources: the tiles, when built with enTuiles, or
 * else a relief file named after the id. It then decodes an 8-bit type whose low four bits are a
 * class and whose high bits are flags. Height, edge and weight queries read further relief
 * channels, stored in sixteenths of a block or in thousandths. strate and sommet pass the class to
 * bloc, which picks a block per palette from deterministic hashes and wavy layer cycles. Overhang
 * voxels are read once from a gzipped resource, grouped by chunk, and written one chunk at a time
 * by poser.
 */
package fr.rennovik.lieux;

import fr.rennovik.lieux.bloc.BlocsLieux;
import fr.rennovik.terre.monde.Terrain;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lieu sculpté d'après une grille : relief lu du .bin du lieu ou des tuiles, type de
 * cellule sur 8 bits (classe sur les 4 bits bas + drapeaux), matériaux choisis par
 * palette, surplombs posés depuis le .vox embarqué.
 */
public final class LieuGrille implements LieuSculpte {

    // --- classes de cellule (4 bits bas), puis drapeau TAILLEE ---
    static final int CREUSE = 0, PLATEAU = 1, PLAGE = 2, FOND = 3, ROC = 4,
        AIGUILLE = 5, DUNE = 6, VASE = 7, CHENAL = 8, PRE = 9, SABLE = 10,
        NEIGE = 11, GLACE = 12, EBOULIS = 13, MOUSSE = 14, LIT = 15,
        TAILLEE = 16;
    // --- drapeaux ---
    static final int REMBLAI = 32, BIOME = 64, INONDE = 128;
    // --- codes propres aux voxels de surplomb ---
    static final int VOX_LAVE = 100, VOX_FUMEROLLE = 101,
        VOX_GEYSER = 102, VOX_MAGMA = 103;

    /**
     * Also the file stem for both embedded resources (id + ".bin" and id + ".vox") and the path of
     * the biome location.
     */
    private final String id;
    /**
     * Selects the branch of bloc, and with it every material choice for this area.
     */
    private final Palette palette;
    /** Relief du lieu : canal 0 altitude, canal 1 dessus des couches, canal 2 type de
     *  cellule, canal 3 poids. Null = lieu lu des tuiles. */
    private final ReliefLieu relief;
    /** Surplombs lus du .vox embarqué, groupés par chunk 16×16 ; chargés à la demande. */
    private volatile Long2ObjectOpenHashMap<List<int[]>> surplombs;
    /** Altitude de fond des strates du lieu. */
    private final int fond;

    /** Palette de matériaux d'un lieu. */
    public enum Palette { CRAIE, CRAIE_PURE, MOHER, DUNE, BAIE,
        CALCAIRE, BASALTE, TRAVERTIN, GNEISS, CERVIN, DOLOMIE, GRANITE,
        ISLANDE, CHAUSSEE, CONGLOMERAT, VOLCAN }

    /** @param id id du lieu (nom de son biome). */
    public LieuGrille(String id, Palette palette) { this(id, palette, false); }

    /**
     * @param enTuiles {@code true} : lieu lu des tuiles ; {@code false} : relief lu du
     *   .bin du lieu.
     */
    public LieuGrille(String id, Palette palette, boolean enTuiles) {
        // Default strata floor of 50 gives basBiome 45 and sculpteMin 50.
        this(id, palette, enTuiles, 50);
    }

    /** @param fond altitude de fond des strates. */
    public LieuGrille(String id, Palette palette, boolean enTuiles, int fond) {
        this.id = id;
        this.palette = palette;
        // The relief is loaded here, at construction, whereas the overhangs wait for the first
        // poser call; a null relief switches every query to the tiles path.
        this.relief = enTuiles ? null : new ReliefLieu(id + ".bin");
        this.fond = fond;
    }

    public String id() {
        return id;
    }

    public ResourceLocation biome() {
        // Uses the same namespace as the folder searched for the .vox resource in surplombs.
        return new ResourceLocation("domaine_terre_lieux", id);
    }

    /** Type de cellule : tuiles ({@link Tuiles#type}) sans relief, canal 2 du relief
     *  sinon — même codage dans les deux cas. */
    private int type(int wx, int wz) {
        // Both sources return the same 8-bit code, so the flag masks below apply unchanged.
        if (relief == null) return Tuiles.type(wx, wz);
        // Masking with 0xFF keeps only the low byte, so class and flags always fall in 0..255
        // whatever width the channel value has.
        return relief.valeur(2, Terrain.lon(wx), Terrain.lat(wz)) & 0xFF;
    }

    /** Dessus des couches : canal 1 du relief, ou sommet des tuiles sans relief. */
    private double dessusCouches(int wx, int wz) {
        if (relief == null) return Tuiles.sommet(wx, wz);
        // Channel 1 is stored in sixteenths of a block: a sample of 1040 gives a top at 65.0.
        return relief.echant(1, Terrain.lon(wx), Terrain.lat(wz)) / 16.0;
    }

    @Override
    public boolean concerne(int wx, int wz) {
        // Tile mode matches by name; if Tuiles.lieu returns null, equals is simply false.
        if (relief == null) return id.equals(Tuiles.lieu(wx, wz));
        return relief.contient(wx, wz);
    }

    /** Hauteur du lieu : terre + canal 0 du relief ; sans relief, hauteur des tuiles,
     *  ou celle de la terre si les tuiles n'en donnent pas. */
    public double hauteur(int wx, int wz, double terre) {
        if (relief == null) {
            double t = Tuiles.hauteur(wx, wz);
            // NaN from the tiles means they give no height here, so the terrain height passed in
            // is used unchanged.
            return Double.isNaN(t) ? terre : t;
        }
        // Channel 0 is an offset from the terrain, in sixteenths: terre 64 with a sample of −32
        // gives 62.0.
        return terre + relief.echant(0, Terrain.lon(wx), Terrain.lat(wz)) / 16.0;
    }

    /** Poids du lieu : canal 3 du relief en millièmes ; 1 en tuiles, 0 hors lieu. */
    @Override
    public double poids(int wx, int wz) {
        // Checked first, so cells outside the area weigh 0 in both modes, even where the relief
        // would sample a non-zero weight.
        if (!concerne(wx, wz)) return 0.0;
        if (relief == null) return 1.0;
        // Thousandths: a sample of 750 gives a weight of 0.75.
        return relief.echant(3, Terrain.lon(wx), Terrain.lat(wz)) / 1000.0;
    }

    /** True si la cellule du lieu porte le drapeau BIOME. */
    @Override
    public boolean dansBiome(int wx, int wz) {
        // The concerne test comes first, so a stray BIOME bit read outside the area never counts.
        return concerne(wx, wz) && (type(wx, wz) & BIOME) != 0;
    }

    /** True si la cellule porte le drapeau INONDE. */
    @Override
    public boolean inonde(int wx, int wz, double hauteur) {
        // Reads the INONDE bit (128) of the cell type directly; the height argument plays no part
        // in the result.
        return (type(wx, wz) & INONDE) != 0;
    }

    /** Bas du biome : 45 au plus, cinq blocs sous le fond. */
    public double basBiome(int wx, int wz, double hauteur) {
        // fond 50 gives 45, fond 40 gives 35, and fond 70 is capped to 45.
        return Math.min(45.0, fond - 5.0);
    }

    /** Cote du niveau d'eau des tuiles ; {@link Integer#MIN_VALUE} avec relief ou hors lieu. */
    public int eau(int wx, int wz) {
        // Integer.MIN_VALUE is the sentinel for "no water level here"; only tile mode inside the
        // area returns a real level.
        if (relief != null || !concerne(wx, wz)) return Integer.MIN_VALUE;
        return Tuiles.eau(wx, wz);
    }

    /** Dessus des couches si la cellule a une classe non nulle ; {@code NaN} sinon ou hors lieu. */
    @Override
    public double rebordSiParoi(int wx, int wz) {
        if (!concerne(wx, wz)) return Double.NaN;
        // Only the low four bits are compared, so flags do not matter: type 0x41 has class 1 and
        // returns the layer top, while 0x40 has class 0 (CREUSE) and returns NaN.
        return (type(wx, wz) & 0xF) != CREUSE ? dessusCouches(wx, wz) : Double.NaN;
    }

    /** Hauteur de la terre sur les cellules TAILLEE du lieu ; {@code NaN} ailleurs. */
    @Override
    public double hauteurNette(int wx, int wz) {
        // TAILLEE is bit 4 (16), just above the class nibble, so it can be set together with any
        // class.
        if (concerne(wx, wz) && (type(wx, wz) & TAILLEE) != 0)
            return Terrain.get().hauteur(wx, wz);
        return Double.NaN;
    }

    /** Hauteur de la terre sur les cellules REMBLAI du lieu ; {@code NaN} ailleurs. */
    @Override
    public double remblai(int wx, int wz) {
        if (concerne(wx, wz) && (type(wx, wz) & REMBLAI) != 0)
            return Terrain.get().hauteur(wx, wz);
        return Double.NaN;
    }

    /** Plus basse cote sculptée : le fond, 55 au plus. */
    @Override
    public int sculpteMin() {
        // fond 50 gives 50, while fond 70 is capped to 55.
        return Math.min(55, fond);
    }

    /** Altitude de fond des strates du lieu. */
    @Override
    public int fondStrates() {
        return fond;
    }

    /** Garde le sol sur les trois blocs sous le sommet, hors colonnes taillées. */
    @Override
    public boolean garderSol(int y, double rebord, int sommet, boolean taillee) {
        // With sommet 70 the ground is kept for y ≥ 67, which is the top block and the three below
        // it; a taillee column never keeps it.
        return !taillee && y >= sommet - 3;
    }

    /** Hash spatial déterministe sur 10 bits. */
    private static int h2(int x, int z, int s) {
        // XOR of the coordinates and a seed, each times a large constant, with int overflow
        // wrapping; masking with 0x3FF keeps the result in 0..1023 even for negative inputs. As a
        // result every "% k == 0" test below is non-negative and holds for roughly one value in k.
        return (x * 73856093 ^ z * 19349663 ^ s * 83492791) & 0x3FF;
    }

    @Override
    public BlockState strate(int wx, int y, int wz, double rebord) {
        // Only the class nibble reaches bloc; flags never affect materials. sommet=false asks for
        // the block below the surface.
        return bloc(type(wx, wz) & 0xF, wx, y, wz, rebord, false).m_49966_();
    }

    @Override
    public BlockState sommet(int wx, int y, int wz, double rebord) {
        // Same choice as strate, but with sommet=true so each palette can give the column its
        // surface block.
        return bloc(type(wx, wz) & 0xF, wx, y, wz, rebord, true).m_49966_();
    }

    /** Ondulation douce des lits, de −1 à 1 bloc. */
    private static int vague(int wx, int wz) {
        // The amplitudes add up to 1.25, so the rounded sum is always −1, 0 or 1; both sines are
        // continuous, so neighbouring columns shift their layers by at most a step.
        return (int) Math.round(0.8 * Math.sin(wx * 0.11 + wz * 0.07)
            + 0.45 * Math.sin(wx * 0.031 - wz * 0.053));
    }

    // Rangs des lits (craie) et des bancs (Moher), comptés depuis la base des strates.
    private static final int[] LITS_CRAIE = {4, 8, 13, 17, 22, 26, 31, 35};
    /**
     * Used by CRAIE_PURE: four rows, more widely spaced than the eight of LITS_CRAIE.
     */
    private static final int[] LITS_CRAIE_PURE = {6, 14, 22, 30};
    /**
     * Counted from y 60 in the MOHER branch, where a row matching a rank gives a whole bank, with
     * no coverage test.
     */
    private static final int[] BANCS_MOHER = {3, 9, 14, 21, 27, 32, 38};

    /** Bloc d'une cellule de classe {@code cl} selon la palette du lieu ;
     *  {@code sommet} = bloc de surface de la colonne. */
    private Block bloc(int cl, int wx, int y, int wz, double rebord, boolean sommet) {
        // Every branch runs its class-specific checks before the layer cycle, so the order of the
        // ifs sets their priority; h2 seeds (0, 1, y, 7, 77…) keep the different choices
        // independent.
        switch (palette) {
            case CRAIE, CRAIE_PURE -> {
                // Beach and sea-floor cells skip all layering: one cell in six here and one in
                // three on the floor take the first block.
                if (cl == PLAGE)
                    return h2(wx, wz, 0) % 6 == 0 ? Blocks.f_152497_ : Blocks.f_49994_;
                if (cl == FOND)
                    return h2(wx, wz, 1) % 3 == 0 ? Blocks.f_152497_ : Blocks.f_49994_;
                if (cl == PLATEAU && sommet && y > 63) return Blocks.f_50440_;
                // rebord − 2 and above: with rebord 70, PLATEAU cells from y 68 up (and above 64)
                // take the soil block under the surface.
                if (cl == PLATEAU && y >= rebord - 2 && y > 64) return Blocks.f_50493_;
                // Everything at or below 64 is a hashed mix, so the rows below only start at r ≥
                // 1.
                if (y <= 64) return h2(wx, wz, y) % 3 == 0 ? Blocks.f_50079_ : Blocks.f_50228_;
                // Row index from y 63: y 71 with vague 1 gives r 9, so not a row; with vague 0 it
                // gives r 8, a LITS_CRAIE row.
                int r = (y - 63) + vague(wx, wz);
                // lits aux rangs de la palette, couverts par plaques de 3×3
                int[] lits = palette == Palette.CRAIE ? LITS_CRAIE : LITS_CRAIE_PURE;
                int couverture = palette == Palette.CRAIE ? 6 : 4;
                // A row is drawn only where the 3×3 plate hash, mod 10, is below couverture, so
                // about 60% of the plates for CRAIE and 40% for CRAIE_PURE.
                for (int lit : lits) if (r == lit)
                    if (h2(Math.floorDiv(wx, 3), Math.floorDiv(wz, 3), lit) % 10 < couverture)
                        return Blocks.f_152496_;
                // taches éparses par plaques de 2×2, sous la surface
                if (h2(Math.floorDiv(wx, 2), Math.floorDiv(wz, 2), 77) % 13 == 0 && y < rebord - 3)
                    return Blocks.f_50228_;
                // Reached when no row or spot applies.
                return Blocks.f_152497_;
            }
            case MOHER -> {
                if (cl == PLAGE || cl == FOND)
                    return h2(wx, wz, 2) % 3 == 0 ? Blocks.f_50652_ : Blocks.f_50069_;
                if (cl == PLATEAU && sommet && y > 63) return Blocks.f_50440_;
                if (cl == PLATEAU && y >= rebord - 2 && y > 64) return Blocks.f_50493_;
                // r counts from y 60 plus the wave, so banks follow the same undulation as in the
                // chalk palettes.
                int r = (y - 60) + vague(wx, wz);
                for (int b : BANCS_MOHER) if (r == b) return Blocks.f_152537_;
                // One hash per 2×2 column plate and per 3-block vertical slice, so the materials
                // form small blocks rather than single-voxel noise.
                int m = h2(Math.floorDiv(wx, 2), Math.floorDiv(wz, 2), Math.floorDiv(y, 3));
                if (m % 4 == 0) return Blocks.f_152551_;
                // The %4 test above wins first, so m 28 takes that block; this split only covers
                // the remaining values.
                return m % 7 == 0 ? Blocks.f_152496_ : Blocks.f_152550_;
            }
            case DUNE -> {
                // Class is ignored: the six blocks under the edge and everything above take one
                // block, and deeper blocks take the other.
                return y >= rebord - 6 ? Blocks.f_49992_ : Blocks.f_50062_;
            }
            case CALCAIRE -> {
                if (cl == NEIGE)
                    return sommet ? Blocks.f_50127_ : Blocks.f_50069_;
                if (cl == EBOULIS)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_50652_ : Blocks.f_49994_;
                if (cl == LIT)
                    return h2(wx, wz, y) % 4 == 0 ? Blocks.f_50079_ : Blocks.f_49994_;
                if ((cl == PLATEAU || cl == PRE) && sommet) return Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE) && y >= rebord - 2) return Blocks.f_50493_;
                // floorMod keeps r within 0..10 for negative y; in each 11-block cycle, 0, 1–3 and
                // 7 are fixed layers and the rest is hashed filler.
                int r = Math.floorMod(y + vague(wx, wz), 11);
                if (r == 0) return Blocks.f_152496_;
                if (r <= 3) return Blocks.f_50334_;
                if (r == 7) return Blocks.f_152497_;
                return h2(Math.floorDiv(wx, 3), Math.floorDiv(wz, 3), Math.floorDiv(y, 4)) % 9 == 0
                    ? Blocks.f_50228_ : Blocks.f_50069_;
            }
            case BASALTE -> {
                if (cl == LIT)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_152551_ : Blocks.f_49994_;
                if (cl == MOUSSE && sommet)
                    return h2(wx, wz, 0) % 4 == 0 ? Blocks.f_50440_ : Blocks.f_152544_;
                if ((cl == PLATEAU || cl == PRE) && sommet)
                    return h2(wx, wz, 0) % 3 == 0 ? Blocks.f_152544_ : Blocks.f_50440_;
                // Only one block below the edge gets the soil block here, against two in the chalk
                // palettes.
                if ((cl == PLATEAU || cl == PRE || cl == MOUSSE) && y >= rebord - 1) return Blocks.f_50493_;
                if (cl == EBOULIS) return Blocks.f_49994_;
                if (cl == PLAGE) return sommet ? (h2(wx, wz, 1) % 4 == 0 ? Blocks.f_50228_ : Blocks.f_152497_)
                    : Blocks.f_152497_;
                // un lit tous les 9 blocs, ondulé
                int r = Math.floorMod((y - 60) + vague(wx, wz), 9);
                if (r == 0) return Blocks.f_152496_;
                // The seed is constant, so this choice holds for the whole column: about one
                // column in three takes this block from top to bottom, between the rows.
                if (h2(wx, wz, 7) % 3 == 0) return Blocks.f_50138_;
                return h2(wx, wz, Math.floorDiv(y, 6)) % 4 == 0 ? Blocks.f_152597_ : Blocks.f_50137_;
            }
            case TRAVERTIN -> {
                if (cl == LIT)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_50129_ : Blocks.f_152497_;
                if (cl == MOUSSE)
                    return sommet ? Blocks.f_152544_
                        : h2(wx, wz, y) % 3 == 0 ? Blocks.f_152537_ : Blocks.f_152497_;
                if ((cl == PLATEAU || cl == PRE) && sommet) return Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE) && y >= rebord - 2) return Blocks.f_50493_;
                if (cl == EBOULIS) return Blocks.f_49994_;
                // Seven-block cycle from y 0; r 0 is a layer and the rest is hashed by 2×2×3
                // cells.
                int r = Math.floorMod(y + vague(wx, wz), 7);
                if (r == 0) return Blocks.f_50228_;
                return h2(Math.floorDiv(wx, 2), Math.floorDiv(wz, 2), Math.floorDiv(y, 3)) % 6 == 0
                    ? Blocks.f_50334_ : Blocks.f_50069_;
            }
            case GNEISS -> {
                // bandes inclinées suivant (x+z)
                if (cl == LIT || cl == FOND)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_49994_ : Blocks.f_50069_;
                if (cl == NEIGE) return sommet ? Blocks.f_50127_ : Blocks.f_50069_;
                if ((cl == PLATEAU || cl == PRE || cl == MOUSSE) && sommet)
                    return cl == MOUSSE || h2(wx, wz, 0) % 4 == 0 ? Blocks.f_152544_
                        : Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE || cl == MOUSSE) && y >= rebord - 1) return Blocks.f_50493_;
                if (cl == EBOULIS) return h2(wx, wz, y) % 2 == 0 ? Blocks.f_50652_ : Blocks.f_49994_;
                // The vague term is doubled, so the bands swing by up to two blocks; the (wx+wz)/9
                // term raises them one step every 9 blocks along x+z, which tilts them. Example:
                // wx+wz 18 adds 2.
                int r = Math.floorMod(y + 2 * vague(wx, wz) + Math.floorDiv(wx + wz, 9), 8);
                if (r == 0) return Blocks.f_152550_;
                if (r == 3) return Blocks.f_50228_;
                return h2(Math.floorDiv(wx, 2), Math.floorDiv(wz, 2), Math.floorDiv(y, 3)) % 4 == 0
                    ? Blocks.f_50334_ : Blocks.f_50069_;
            }
            case CERVIN -> {
                if (cl == GLACE && sommet)
                    return Blocks.f_50127_;
                // Under a GLACE surface, the four blocks below the edge stay icy; deeper down the
                // column falls through to the rock cycle.
                if (cl == GLACE && y >= rebord - 4)
                    return h2(wx, wz, y) % 5 == 0 ? Blocks.f_50568_ : Blocks.f_50354_;
                if (cl == NEIGE)
                    return sommet ? Blocks.f_50127_ : Blocks.f_50069_;
                if (cl == EBOULIS)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_50334_ : Blocks.f_49994_;
                if ((cl == PLATEAU || cl == PRE) && sommet) return Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE) && y >= rebord - 1) return Blocks.f_50493_;
                // Six-block cycle: rows at r 0 and r 3, so two layers every six blocks.
                int r = Math.floorMod(y + vague(wx, wz), 6);
                if (r == 0) return Blocks.f_152551_;
                if (r == 3) return Blocks.f_152496_;
                return h2(Math.floorDiv(wx, 2), Math.floorDiv(wz, 2), Math.floorDiv(y, 3)) % 3 == 0
                    ? Blocks.f_152550_ : Blocks.f_50069_;
            }
            case DOLOMIE -> {
                if (cl == NEIGE) return sommet ? Blocks.f_50127_ : Blocks.f_50228_;
                if (cl == EBOULIS)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_50228_ : Blocks.f_49994_;
                if ((cl == PLATEAU || cl == PRE) && sommet) return Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE) && y >= rebord - 1) return Blocks.f_50493_;
                // The tightest cycle, five blocks, with fixed layers at r 0 and r 2.
                int r = Math.floorMod(y + vague(wx, wz), 5);
                if (r == 0) return Blocks.f_50069_;
                if (r == 2) return Blocks.f_50228_;
                return h2(Math.floorDiv(wx, 3), Math.floorDiv(wz, 3), Math.floorDiv(y, 4)) % 7 == 0
                    ? Blocks.f_152496_ : Blocks.f_152497_;
            }
            case GRANITE -> {
                if (cl == GLACE && sommet)
                    return h2(wx, wz, 3) % 5 == 0 ? Blocks.f_50568_ : Blocks.f_50354_;
                // GLACE reaches six blocks deep here, against four in CERVIN and five in VOLCAN.
                if (cl == GLACE && y >= rebord - 6)
                    return h2(wx, wz, y) % 7 == 0 ? Blocks.f_50568_ : Blocks.f_50354_;
                if (cl == NEIGE && sommet) return Blocks.f_50127_;
                if (cl == NEIGE && y >= rebord - 3) return Blocks.f_50354_;
                // Both tests hash the same arguments, so this is a three-way split on one value:
                // 0, 1, or 2 mod 3.
                if (cl == EBOULIS)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_50334_
                        : h2(wx, wz, y) % 3 == 1 ? Blocks.f_50652_ : Blocks.f_49994_;
                if (cl == LIT)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_50652_ : Blocks.f_49994_;
                if ((cl == PLATEAU || cl == PRE) && sommet) return Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE) && y >= rebord - 2) return Blocks.f_50493_;
                // The hash is computed once and used twice: first the %11 test, then, after the
                // tilted band, the %4 choice.
                int m = h2(Math.floorDiv(wx, 2), Math.floorDiv(wz, 2), Math.floorDiv(y, 3));
                if (m % 11 == 0) return Blocks.f_50122_;
                // Bands tilted along wx−wz, one step every 7 blocks, so they slope across those of
                // GNEISS.
                if (Math.floorMod(y + vague(wx, wz) + Math.floorDiv(wx - wz, 7), 9) == 0) return Blocks.f_50228_;
                return m % 4 == 0 ? Blocks.f_50334_ : Blocks.f_50069_;
            }
            case ISLANDE -> {
                if (cl == GLACE)
                    return h2(wx, wz, sommet ? 5 : y) % 4 == 0 ? Blocks.f_50568_ : Blocks.f_50354_;
                if (cl == PLAGE)
                    return sommet || y >= rebord - 2
                        ? (h2(wx, wz, y) % 6 == 0 ? Blocks.f_49994_ : Blocks.f_50574_)
                        : Blocks.f_152551_;
                if (cl == FOND || cl == LIT)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_49994_ : Blocks.f_152551_;
                if (cl == EBOULIS) {
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_152496_
                        : h2(wx, wz, y) % 3 == 1 ? Blocks.f_152551_ : Blocks.f_49994_;
                }
                if (cl == MOUSSE && sommet)
                    return h2(wx, wz, 0) % 5 == 0 ? Blocks.f_50440_ : Blocks.f_152544_;
                if ((cl == PLATEAU || cl == PRE) && sommet)
                    return h2(wx, wz, 0) % 3 == 0 ? Blocks.f_152544_ : Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE || cl == MOUSSE) && y >= rebord - 1) return Blocks.f_50493_;
                if (cl == NEIGE) return sommet ? Blocks.f_50127_ : Blocks.f_50137_;
                // Seven-block cycle counted from y 60; other blocks are hashed in 5-block vertical
                // slices.
                int r = Math.floorMod((y - 60) + vague(wx, wz), 7);
                if (r == 0) return Blocks.f_152496_;
                return h2(wx, wz, Math.floorDiv(y, 5)) % 4 == 0 ? Blocks.f_152597_ : Blocks.f_50137_;
            }
            case CHAUSSEE -> {
                if (cl == PLAGE)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_152551_ : Blocks.f_49994_;
                if (cl == FOND)
                    return h2(wx, wz, y) % 3 == 0 ? Blocks.f_49994_ : Blocks.f_152597_;
                if ((cl == PLATEAU || cl == PRE || cl == MOUSSE) && sommet) return Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE || cl == MOUSSE) && y >= rebord - 2) return Blocks.f_50493_;
                if (cl == EBOULIS) return h2(wx, wz, y) % 2 == 0 ? Blocks.f_152551_ : Blocks.f_49994_;
                // un joint tous les 13 blocs, puis colonnes par plaques de 2×2
                if (Math.floorMod((y - 60) + vague(wx, wz), 13) == 0) return Blocks.f_50352_;
                // The seed is constant and the plates are 2×2, so each 2×2 column keeps one block
                // all the way down; c 2 and 3 both give the last block, about half the columns.
                int c = h2(Math.floorDiv(wx, 2), Math.floorDiv(wz, 2), 7) % 4;
                return c == 0 ? Blocks.f_50138_ : c == 1 ? Blocks.f_152597_ : Blocks.f_50137_;
            }
            case CONGLOMERAT -> {
                if ((cl == PLATEAU || cl == PRE) && sommet) return Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE) && y >= rebord - 2) return Blocks.f_50493_;
                if (cl == EBOULIS) return h2(wx, wz, y) % 3 == 0 ? Blocks.f_50652_ : Blocks.f_49994_;
                // r is computed before the hash mix; r 0 is a layer, and below, r under 4 decides
                // the filler for cells not taken by m 0 or 1.
                int r = Math.floorMod(y + vague(wx, wz), 9);
                if (r == 0) return Blocks.f_220843_;
                int m = h2(wx, wz, y) % 7;
                if (m == 0) return Blocks.f_50652_;
                if (m == 1) return Blocks.f_50334_;
                return r < 4 ? Blocks.f_152496_ : Blocks.f_50069_;
            }
            case VOLCAN -> {
                if (cl == FOND) return h2(wx, wz, y) % 4 == 0 ? Blocks.f_50730_ : Blocks.f_50137_;
                if (cl == NEIGE && sommet) return Blocks.f_50127_;
                if (cl == NEIGE && y >= rebord - 3) return Blocks.f_50354_;
                if (cl == GLACE && sommet) return Blocks.f_50127_;
                if (cl == GLACE && y >= rebord - 5)
                    return h2(wx, wz, y) % 6 == 0 ? Blocks.f_50568_ : Blocks.f_50354_;
                if (cl == EBOULIS) {
                    // Hashed over 4×4×4 cells, giving coarse clumps; r in 0..4 splits as 2/5, 2/5
                    // and 1/5.
                    int r = h2(Math.floorDiv(wx, 4), Math.floorDiv(wz, 4), Math.floorDiv(y, 4)) % 5;
                    return r < 2 ? Blocks.f_152496_ : r < 4 ? Blocks.f_50730_ : Blocks.f_49994_;
                }
                if (cl == MOUSSE)
                    return sommet ? (h2(wx, wz, 0) % 3 == 0 ? Blocks.f_50291_ : Blocks.f_152496_)
                        : Blocks.f_152496_;
                if ((cl == PLATEAU || cl == PRE) && sommet) return Blocks.f_50440_;
                if ((cl == PLATEAU || cl == PRE) && y >= rebord - 2) return Blocks.f_50493_;
                int r = Math.floorMod(y + vague(wx, wz), 7);
                if (r == 0) return Blocks.f_152496_;
                return h2(wx, wz, Math.floorDiv(y, 3)) % 3 == 0 ? Blocks.f_50730_
                    : Blocks.f_50137_;
            }
            case BAIE -> {
                // Rock cells only: one surface cell in three takes the top block, else a 2×2×3
                // hashed mix.
                if (cl == ROC) {
                    if (sommet && h2(wx, wz, 0) % 3 == 0) return Blocks.f_50440_;
                    int m = h2(Math.floorDiv(wx, 2), Math.floorDiv(wz, 2), Math.floorDiv(y, 3));
                    return m % 3 == 0 ? Blocks.f_50334_ : m % 5 == 0 ? Blocks.f_152496_ : Blocks.f_50069_;
                }
                if (cl == PRE)
                    return sommet ? Blocks.f_50440_ : Blocks.f_50493_;
                if (cl == VASE && sommet) return Blocks.f_50129_;
                // Every other BAIE cell is split by height alone: 57 and above gets one block,
                // below gets the other.
                return y >= 57 ? Blocks.f_49992_ : Blocks.f_50069_;
            }
        }
        // Each case above returns on every path, so no listed palette gets here; Java needs a
        // return after a statement switch.
        return Blocks.f_50069_;
    }

    private static long cle(int cx, int cz) {
        // cx fills the high 32 bits and cz the low 32; the mask stops a negative cz from
        // sign-extending over cx. Example: cx 1, cz −1 gives 0x00000001FFFFFFFF rather than −2.
        return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
    }

    /** Surplombs du lieu regroupés par chunk — lus à la première pose, puis cache. */
    private Long2ObjectOpenHashMap<List<int[]>> surplombs() {
        // The volatile field is read only once into a local on the fast path; if it is already
        // loaded, no lock is taken.
        Long2ObjectOpenHashMap<List<int[]>> s = surplombs;
        if (s != null) return s;
        synchronized (this) {
            // Checked again under the lock so that two threads racing here load the file only
            // once.
            if (surplombs != null) return surplombs;
            s = new Long2ObjectOpenHashMap<>();
            try (InputStream in = LieuGrille.class.getResourceAsStream(
                    "/domaine_terre_lieux/" + id + ".vox")) {
                // A missing resource leaves the map empty and caches it, so poser then places
                // nothing for this area.
                if (in != null) {
                    // Format: gzip, then little-endian; a count, then 13 bytes per voxel (x, y, z
                    // as ints, one unsigned code byte). A short buffer makes ByteBuffer throw
                    // BufferUnderflowException.
                    ByteBuffer b = ByteBuffer.wrap(new GZIPInputStream(in).readAllBytes())
                        .order(ByteOrder.LITTLE_ENDIAN);
                    int n = b.getInt();
                    for (int i = 0; i < n; i++) {
                        int x = b.getInt(), y = b.getInt(), z = b.getInt(), c = b.get() & 0xFF;
                        // x >> 4 is a floor division by 16, so x −1 falls into chunk −1, the same
                        // as the chunk keys in poser.
                        s.computeIfAbsent(cle(x >> 4, z >> 4), k -> new ArrayList<>())
                            .add(new int[] {x, y, z, c});
                    }
                }
            } catch (IOException e) {
                // The field stays null on failure, so the next call tries to load again.
                throw new UncheckedIOException("Impossible de charger " + id + ".vox", e);
            }
            // Published only once fully built; the volatile write makes the filled map visible to
            // threads that skip the lock.
            surplombs = s;
            return s;
        }
    }

    /** Pose les voxels de surplomb du chunk de (x0, z0), à l'échelle 250 seulement. */
    @Override
    public void poser(WorldGenLevel niveau, int x0, int z0) {
        // Checked before surplombs(), so at other scales the .vox file is never read.
        if (Terrain.echelle() != 250) return;
        // Looks up the chunk bucket with the same key layout and shift used when loading.
        List<int[]> l = surplombs().get(cle(x0 >> 4, z0 >> 4));
        if (l == null) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int[] v : l) {
            // Skips any entry in the bucket whose own chunk differs from that of (x0, z0).
            if ((v[0] >> 4) != (x0 >> 4) || (v[2] >> 4) != (z0 >> 4)) continue;
            BlockState b = switch (v[3]) {
                case CREUSE -> (v[1] <= 62 ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_();   // vide : eau jusqu'à 62, air au-dessus
                case VOX_LAVE -> Blocks.f_49991_.m_49966_();
                case VOX_FUMEROLLE -> BlocsLieux.FUMEROLLE.get().m_49966_();
                case VOX_GEYSER -> BlocsLieux.GEYSER.get().m_49966_();
                case VOX_MAGMA -> Blocks.f_50450_.m_49966_();
                // Other codes pass through bloc as a class with rebord 999, so every "near the
                // edge" test is false and sommet is off; codes with flag bits match no class test
                // and reach each palette's default layering.
                default -> bloc(v[3], v[0], v[1], v[2], 999, false).m_49966_();
            };
            // Flag 2 is passed with each write; the mutable position is reused for each voxel in
            // the chunk.
            niveau.m_7731_(pos.m_122178_(v[0], v[1], v[2]), b, 2);
        }
    }
}
