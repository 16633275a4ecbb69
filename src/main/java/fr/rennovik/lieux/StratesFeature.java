package fr.rennovik.lieux;

import com.mojang.serialization.Codec;

import fr.rennovik.terre.api.Lieu;
import fr.rennovik.terre.api.LieuxTerre;
import fr.rennovik.terre.monde.Terrain;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Taille le relief des lieux sculptés : inonde les bassins, taille ou remblaie les
 * colonnes de paroi, pose un pochoir de soutien sous les lieux protégés et recouvre
 * la coupe de strates.
 */
public class StratesFeature extends Feature<NoneFeatureConfiguration> {
    /** Profondeur max du pochoir de soutien sous un lieu protégé. */
    private static final int PROFONDEUR_PROTEGEE = 18;

    public StratesFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel niveau = ctx.m_159774_();
        int x0 = (ctx.m_159777_().m_123341_() >> 4) << 4;
        int z0 = (ctx.m_159777_().m_123343_() >> 4) << 4;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean modifie = false;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = x0 + dx, z = z0 + dz;
                Lieu l = LieuxTerre.a(x, z);
                if (!(l instanceof LieuSculpte s)) continue;

                // 0) Bassin inondé : eau jusqu'à y=62 au-dessus du fond, hors grottes.
                double fond = Terrain.get().hauteur(x, z);
                // Only basins whose floor is under y=60, and never near a cave chunk, so caves are
                // not flooded through.
                if (fond < 60 && s.inonde(x, z, fond) && !GrottesFeature.dansGrotte(x, z)) {
                    int fermee = (int) Math.floor(fond);
                    // Starts two blocks above the floor and keeps existing air and water; only
                    // solid blocks between there and y=62 become water.
                    for (int y = fermee + 2; y <= 62; y++) {
                        BlockState b = niveau.m_8055_(pos.m_122178_(x, y, z));
                        if (b.m_60795_() || b.m_60713_(Blocks.f_49990_)) continue;
                        niveau.m_7731_(pos, Blocks.f_49990_.m_49966_(), 2);
                        modifie = true;
                    }
                }

                double rebord = s.rebordSiParoi(x, z);
                // Un lieu protégé reçoit un pochoir de soutien jusqu'à sa hauteur visée.
                boolean protege = s.protege(x, z);
                if (Double.isNaN(rebord) && !protege) continue;
                // Top solid block of the column, one under the OCEAN_FLOOR_WG height.
                int sommet = niveau.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
                // Plancher des colonnes taillées ou remblayées.
                int sculpteMin = s.sculpteMin();
                // Hauteur visée de la colonne ; NaN tant qu'aucune cible n'est fixée.
                double vise = Double.NaN;
                boolean taillee = false; // colonne travaillée par hauteurNette

                // 1) Colonne de paroi : taille ou remblaie jusqu'à la cible.
                if (!Double.isNaN(rebord)) {
                    double cible = s.hauteurNette(x, z);
                    taillee = !Double.isNaN(cible);
                    if (taillee) {
                        vise = cible;
                        // The cut is limited by sculpteMin; a target below the floor stops at the
                        // floor.
                        int t = Math.max(sculpteMin, (int) Math.floor(cible));
                        if (sommet > t) {
                            // Retire le solide au-dessus de la cible : eau sous le niveau de
                            // la mer, air au-dessus.
                            for (int y = sommet; y > t; y--) {
                                BlockState b = niveau.m_8055_(pos.m_122178_(x, y, z));
                                // Only solid non-fluid blocks are cleared; existing water and air
                                // stay.
                                if (!b.m_60819_().m_76178_() || b.m_60795_()) continue;
                                // Water up to y=62 so the cut opens into sea level and not into
                                // dry air below the surface.
                                niveau.m_7731_(pos, (y <= 62 ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_(), 2);
                            }
                            sommet = t;
                        } else if (sommet < t && cible >= sculpteMin) {
                            // Comble de pierre jusqu'à la cible.
                            for (int y = Math.max(sommet + 1, sculpteMin); y <= t; y++) {
                                niveau.m_7731_(pos.m_122178_(x, y, z), Blocks.f_50069_.m_49966_(), 2);
                            }
                            sommet = t;
                        }
                        modifie = true;
                    } else {
                        // Sans cible nette : remblai éventuel.
                        double r = s.remblai(x, z);
                        if (!Double.isNaN(r)) {
                            vise = r;
                            // Ne remblaie que si la cible dépasse le sol de plus d'un bloc.
                            if (sommet < Math.floor(r) - 1 && r >= sculpteMin) {
                                int t = (int) Math.floor(r);
                                for (int y = Math.max(sommet + 1, sculpteMin); y <= t; y++) {
                                    niveau.m_7731_(pos.m_122178_(x, y, z), Blocks.f_50069_.m_49966_(), 2);
                                }
                                sommet = t;
                                modifie = true;
                            }
                        }
                    }
                }

                // 2) Pochoir de soutien : comble les vides sous la hauteur visée ; le bloc
                //    du haut seulement s'il surplombe un vide.
                if (protege) {
                    // With no target from the wall, the stencil aims at the terrain height.
                    if (Double.isNaN(vise)) vise = Terrain.get().hauteur(x, z);
                    int haut = (int) Math.floor(vise);
                    // The stencil reaches at most 18 blocks down and never below the lowest strata
                    // level.
                    int bas = Math.max(s.fondStrates(), haut - PROFONDEUR_PROTEGEE);
                    boolean videDessous = false;
                    for (int y = bas; y <= haut; y++) {
                        BlockState b = niveau.m_8055_(pos.m_122178_(x, y, z));
                        boolean vide = b.m_60795_() || !b.m_60819_().m_76178_();
                        // The top block is filled only over a void, so a stencil does not add a
                        // bump on ground that already holds.
                        if (vide && (y < haut || videDessous)) {
                            niveau.m_7731_(pos, remplissage(y, haut).m_49966_(), 2);
                            // Raising the top keeps step 3 layering from the new highest block.
                            if (y > sommet) sommet = y;
                            modifie = true;
                        }
                        videDessous = vide;
                    }
                }

                // 3) Recouvre la colonne de strates ; la terre gardée par garderSol reste.
                if (!Double.isNaN(rebord)) {
                    // Runs from the final top, after cutting, filling and the stencil, so the
                    // strata cover what those steps built.
                    for (int y = sommet; y >= s.fondStrates(); y--) {
                        BlockState b = niveau.m_8055_(pos.m_122178_(x, y, z));
                        if (!remplacable(b)) continue;
                        // Dirt is kept only where garderSol allows it; other replaceable blocks
                        // always become strata.
                        if (b.m_204336_(BlockTags.f_144274_) && s.garderSol(y, rebord, sommet, taillee)) continue;
                        niveau.m_7731_(pos, y == sommet
                                ? s.sommet(x, y, z, rebord) : s.strate(x, y, z, rebord), 2);
                        modifie = true;
                    }
                }
            }
        }

        // Décor posé une fois toutes les colonnes du chunk traitées.
        for (Lieu l : LieuxTerre.liste()) {
            // Called on every sculpted place for every chunk, including places with no column in
            // this chunk.
            if (l instanceof LieuSculpte s) s.poser(niveau, x0, z0);
        }
        return modifie;
    }

    /** Remplissage d'un pochoir protégé selon son étage :
     *  pierre si le sommet est sous le niveau de la mer, sinon herbe en surface,
     *  terre sur 3 blocs et pierre dessous. */
    private static Block remplissage(int y, int haut) {
        // With a top at or below y=62 the whole stencil is stone, since grass would sit under
        // water.
        if (haut <= 62) return Blocks.f_50069_;          // sous la mer : pierre
        if (y == haut) return Blocks.f_50440_;          // herbe en surface
        return y >= haut - 3 ? Blocks.f_50493_ : Blocks.f_50069_; // terre, puis pierre
    }

    /** Bloc que la sculpture a le droit de remplacer (roche, terre, sable, gravier, argile…). */
    private static boolean remplacable(BlockState b) {
        // Fluids and air are never replaced, so water set earlier in the same column stays.
        if (b.m_60795_() || !b.m_60819_().m_76178_()) return false; // pas l'air, pas de fluide
        return b.m_204336_(BlockTags.f_13061_)           // pierres de base
                || b.m_204336_(BlockTags.f_144274_)     // terre
                || b.m_60713_(Blocks.f_49994_) || b.m_60713_(Blocks.f_49992_)   // gravier, sable
                || b.m_60713_(Blocks.f_49993_)                                   // sable rouge
                || b.m_204336_(BlockTags.f_144279_)
                || b.m_60713_(Blocks.f_50129_);         // argile
    }

    /** Ondulation déterministe par colonne. */
    public static double ondulation(int x, int z) {
        // Only the low 3 bits of the hash are used: eight steps from −0.00525 to +0.00525, centred
        // on zero.
        return ((((x * 73856093) ^ (z * 19349663)) & 7) - 3.5) * 0.0015;
    }
}
