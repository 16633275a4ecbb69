/*
 * Loads cave voxels from a gzipped little-endian resource once, packs them into one int each, and
 * indexes them by chunk in a shared static map, then rewrites each chunk from that index during
 * world generation. blocs() builds and publishes the map, and dansGrotte lets other generators ask
 * whether a column is near indexed chunks. m_142674_ decodes the chunk's packed ints and applies
 * each code through etat or the PLEIN branch. It then clears leftover concretion blocks above the
 * terrain height and lights water above lanterns. These passes must run in that order, because the
 * later two read what the first wrote.
 */
package fr.rennovik.lieux;

import com.mojang.serialization.Codec;

import fr.rennovik.terre.monde.Terrain;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Place les grottes lues dans grottes.bin : vides, eau, sols, concrétions et
 * lanternes, indexés par chunk.
 */
public class GrottesFeature extends Feature<NoneFeatureConfiguration> {

    // Codes de configuration lus dans chaque bloc.
    static final int AIR = 200, EAU = 201, PLEIN = 202, CALCITE = 203,
            DRIPSTONE = 204, GRAVIER = 205, ARGILE = 206, SABLE = 207,
            GLACE_TASSEE = 208, GLACE_BLEUE = 209, GLACE = 210, NEIGE = 211,
            LANTERNE = 212, BASALTE = 213, BASALTE_POLI = 214, BASALTE_LISSE = 215,
            MOUSSE = 216;
    // Codes des pointes : 220-223 vers le haut, 225-228 vers le bas
    // (BASE, MIDDLE, FRUSTUM, TIP dans cet ordre).

    /** cle du chunk : x en haut, z en bas (32 bits chacun). */
    private static long cle(int cx, int cz) {
        // The mask stops a negative cz from sign-extending over cx's bits; for example, cle(-1, 1)
        // gives 0xFFFFFFFF00000001.
        return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
    }

    /**
     * Null until the first load, then replaced once by a complete map and never changed again;
     * volatile lets threads that skip the lock see the finished map.
     */
    private static volatile Long2ObjectOpenHashMap<int[]> blocs; // cle chunk -> blocs paquetés

    /** Charge et indexe les blocs au premier appel. */
    private static Long2ObjectOpenHashMap<int[]> blocs() {
        // Reads the field once into a local so the fast path needs no lock; the second check
        // inside the lock stops two threads from both loading.
        Long2ObjectOpenHashMap<int[]> b = blocs;
        if (b != null) return b;
        synchronized (GrottesFeature.class) {
            if (blocs != null) return blocs;
            // Built in a local map and published only at the end, so no reader sees a half-filled
            // index.
            var tmp = new Long2ObjectOpenHashMap<IntArrayList>();
            try (InputStream in = GrottesFeature.class.getResourceAsStream("/domaine_terre_lieux/grottes.bin")) {
                // A missing resource is not an error: the index stays empty, every chunk lookup
                // finds nothing, and no caves are placed.
                if (in != null) {
                    ByteBuffer buf = ByteBuffer.wrap(new GZIPInputStream(in).readAllBytes())
                            .order(ByteOrder.LITTLE_ENDIAN);
                    // Layout: an int count, then one 13-byte record per voxel (x, y and z as ints,
                    // then an unsigned code byte).
                    int n = buf.getInt();
                    for (int i = 0; i < n; i++) {
                        int x = buf.getInt(), y = buf.getInt(), z = buf.getInt();
                        int c = buf.get() & 0xFF;
                        // Keeps y within -64..319, so y+64 fits the 9 bits reserved for it (0..383
                        // of 0..511).
                        if (y < -64 || y > 319) continue;
                        // Bits 0-3 hold local x, 4-7 local z, 8-16 y+64 and 17-24 the code; for
                        // example, x=-3, y=10, z=20, c=201 packs to 13 | 64 | 74<<8 | 201<<17 =
                        // 26364493, in chunk (-1, 1).
                        int v = (x & 15) | ((z & 15) << 4) | ((y + 64) << 8) | (c << 17);
                        tmp.computeIfAbsent(cle(x >> 4, z >> 4), k -> new IntArrayList()).add(v);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Impossible de charger grottes.bin", e);
            }
            b = new Long2ObjectOpenHashMap<>(tmp.size());
            // Turns each list into a plain int[] so the shared map holds compact arrays that
            // m_142674_ loops over.
            for (var e : tmp.long2ObjectEntrySet()) b.put(e.getLongKey(), e.getValue().toIntArray());
            DomaineLieux.LOGGER.info("Grottes : {} chunks", b.size());
            blocs = b;
            return b;
        }
    }

    /** Vrai si (x,z) est dans le voisinage d'un chunk ayant des blocs de grotte.
     *  Declenche le chargement de l'index. */
    public static boolean dansGrotte(int x, int z) {
        // Calling this loads the whole index on first use.
        var b = blocs();
        // The arithmetic shift rounds down, so x=-1 falls in chunk -1, not 0.
        int cx = x >> 4, cz = z >> 4;
        // Checks the 3×3 block of chunks around the column, so a cave in a neighbouring chunk also
        // counts.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (b.containsKey(cle(cx + dx, cz + dz))) return true;
        return false;
    }

    public GrottesFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Works on the whole chunk that holds the origin, using only that chunk's entries from the
     * index.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel niveau = ctx.m_159774_();
        int cx = ctx.m_159777_().m_123341_() >> 4, cz = ctx.m_159777_().m_123343_() >> 4;
        int[] l = blocs().get(cle(cx, cz));
        // Returns false without touching the level when the chunk has no cave voxels.
        if (l == null) return false;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // 1) Pose les blocs-cibles (vide a creuser, eau, plein...).
        int x0 = cx << 4, z0 = cz << 4;
        for (int v : l) {
            int x = x0 + (v & 15), z = z0 + ((v >> 4) & 15);
            // Undoes the +64 offset added when packing.
            int y = ((v >> 8) & 511) - 64;
            int c = (v >> 17) & 255;
            pos.m_122178_(x, y, z);

            // PLEIN only fills an existing empty or fluid position and never asks etat for a
            // block.
            if (c == PLEIN) {
                // Comble l'air et les fluides de pierre (roche profonde sous y=0), sauf
                // l'eau libre au-dessus du fond marin.
                BlockState b = niveau.m_8055_(pos);
                boolean merOuverte = !b.m_60819_().m_76178_()
                        && y >= niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
                if (b.m_60795_() || !b.m_60819_().m_76178_()) {
                    // The block chosen depends on whether y is below 0, and fluid at or above the
                    // ocean-floor heightmap is left as it is.
                    if (!merOuverte) niveau.m_7731_(pos, (y < 0 ? Blocks.f_152550_ : Blocks.f_50069_).m_49966_(), 2);
                }
                continue;
            }
            // Air sous le niveau de la mer (y<63) : l'eau au-dessus du fond marin reste.
            if (c == AIR && y < 63 && niveau.m_8055_(pos).m_60713_(Blocks.f_49990_)
                    && y >= niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z)) continue;
            // etat returns null for unmapped codes such as 224 or 217-219, and those positions are
            // left unchanged.
            BlockState b = etat(c, x, y, z);
            if (b != null) niveau.m_7731_(pos, b, 2);
        }

        // 1bis) Retire les pointes et blocs de concrétion restés au-dessus du sol.
        Heightmap.Types surf = Heightmap.Types.WORLD_SURFACE_WG;
        // Scans each of the 256 columns from the WORLD_SURFACE_WG height down to the floor of
        // Terrain's height. Where the heightmap is already below that height, nothing is scanned.
        for (int dx = 0; dx < 16; dx++)
            for (int dz = 0; dz < 16; dz++) {
                int x = x0 + dx, z = z0 + dz;
                int sol = (int) Math.floor(Terrain.get().hauteur(x, z));
                for (int y = niveau.m_6924_(surf, x, z); y >= sol; y--) {
                    BlockState b = niveau.m_8055_(pos.m_122178_(x, y, z));
                    // The two blocks matched are the one pointe builds and the one DRIPSTONE maps
                    // to.
                    if (b.m_60713_(Blocks.f_152588_) || b.m_60713_(Blocks.f_152537_))
                        niveau.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                }
        }

        // 2) Eclaire l'eau au-dessus des lanternes.
        for (int v : l) {
            // Only LANTERNE voxels pass, and their own position already holds the same block as
            // SABLE (see etat).
            if (((v >> 17) & 255) != LANTERNE) continue;
            // Targets the block just above the lantern voxel, so it adds 1 after removing the 64
            // offset.
            pos.m_122178_(x0 + (v & 15), ((v >> 8) & 511) - 64 + 1, z0 + ((v >> 4) & 15));
            // Only a position that holds the block EAU places gets the light block, with its two
            // properties set to 11 and true.
            if (niveau.m_8055_(pos).m_60713_(Blocks.f_49990_))
                niveau.m_7731_(pos, Blocks.f_152480_.m_49966_()
                        .m_61124_(LightBlock.f_153657_, 11).m_61124_(LightBlock.f_153658_, true), 2);
        }
        // Returns true whenever the chunk had entries, even if every write was skipped.
        return true;
    }

    private static BlockState pointe(Direction d, DripstoneThickness t) {
        return Blocks.f_152588_.m_49966_().m_61124_(PointedDripstoneBlock.f_154009_, d)
                .m_61124_(PointedDripstoneBlock.f_154010_, t);
    }

    /** code de configuration -> bloc (null pour PLEIN et les codes inconnus). */
    private static BlockState etat(int c, int x, int y, int z) {
        // Codes 220-223 and 225-228 map to pointe with UP and DOWN, and thickness in the order
        // BASE, MIDDLE, FRUSTUM, TIP.
        return switch (c) {
            case AIR -> Blocks.f_50627_.m_49966_();
            case EAU -> Blocks.f_49990_.m_49966_();
            case PLEIN -> null; // traite a part
            case CALCITE -> Blocks.f_152497_.m_49966_();
            case 220 -> pointe(Direction.UP, DripstoneThickness.BASE);
            case 221 -> pointe(Direction.UP, DripstoneThickness.MIDDLE);
            case 222 -> pointe(Direction.UP, DripstoneThickness.FRUSTUM);
            case 223 -> pointe(Direction.UP, DripstoneThickness.TIP);
            case 225 -> pointe(Direction.DOWN, DripstoneThickness.BASE);
            case 226 -> pointe(Direction.DOWN, DripstoneThickness.MIDDLE);
            case 227 -> pointe(Direction.DOWN, DripstoneThickness.FRUSTUM);
            case 228 -> pointe(Direction.DOWN, DripstoneThickness.TIP);
            case DRIPSTONE -> Blocks.f_152537_.m_49966_();
            case GRAVIER -> Blocks.f_49994_.m_49966_();
            case ARGILE -> Blocks.f_50129_.m_49966_();
            case SABLE -> Blocks.f_49992_.m_49966_();
            case GLACE_TASSEE -> Blocks.f_50354_.m_49966_();
            case GLACE_BLEUE -> Blocks.f_50568_.m_49966_();
            case GLACE -> Blocks.f_50126_.m_49966_();
            case NEIGE -> Blocks.f_50127_.m_49966_();
            case LANTERNE -> Blocks.f_49992_.m_49966_(); // sol de sable sous la lanterne
            // Both basalt variants are placed with their axis set to Y.
            case BASALTE -> Blocks.f_50137_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
            case BASALTE_POLI -> Blocks.f_50138_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
            case BASALTE_LISSE -> Blocks.f_152597_.m_49966_();
            case MOUSSE -> Blocks.f_152544_.m_49966_();
            default -> null;
        };

    }
}
