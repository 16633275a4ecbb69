package fr.rennovik.lieux;

import fr.rennovik.terre.api.Lieu;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lieu dont les colonnes sont taillées dans la pierre par {@link StratesFeature}.
 */
public interface LieuSculpte extends Lieu {

    /** Rebord de la paroi en (x,z) ; NaN hors paroi. */
    double rebordSiParoi(int x, int z);

    /** Hauteur cible de la colonne taillée ; NaN si la colonne n'est pas taillée. */
    double hauteurNette(int x, int z);

    /** Sol cible en champ libre pour une colonne non taillée ; NaN = aucun. Voir {@link StratesFeature}. */
    default double remblai(int x, int z) {
        // NaN means no fill: StratesFeature then leaves an untrimmed wall column at its height.
        return Double.NaN;
    }

    /** Vrai pour les lieux à soutenir par un pochoir. Par défaut : dans le biome du lieu
     *  et {@code poids()} &gt; 0,9. */
    default boolean protege(int x, int z) {
        // Strictly above 0.9, so the fringe of the place gets no support stencil.
        return dansBiome(x, z) && poids(x, z) > 0.9;
    }

    /** Bloc d'une colonne sculptée. */
    BlockState strate(int x, int y, int z, double rebord);

    /** Bloc de sommet ; par défaut comme les couches. */
    default BlockState sommet(int x, int y, int z, double rebord) {
        return strate(x, y, z, rebord);
    }

    /** Bloc des abords, ou null pour le comportement générique. */
    default BlockState abords(int x, int y, int z) {
        return null;
    }

    /** Vrai si la terre à {@code y} est gardée au lieu d'être remplacée par les strates.
     *  Par défaut : à partir de rebord − 2. */
    default boolean garderSol(int y, double rebord, int sommet, boolean taillee) {
        // The comparison is on a double: with a ledge at 70.5, dirt from y=69 up is kept.
        return y >= rebord - 2;
    }

    /** Décor posé une fois toutes les colonnes du chunk traitées. */
    default void poser(WorldGenLevel niveau, int x0, int z0) {
    }

    /** Plus bas y recouvert de strates. */
    int fondStrates();

    /** Plancher des colonnes taillées ou remblayées. */
    default int sculpteMin() {
        // Cuts and fills never go below this y, even when the target height is lower.
        return 64;
    }
}
