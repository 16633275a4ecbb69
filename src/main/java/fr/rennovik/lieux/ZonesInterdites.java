package fr.rennovik.lieux;

import fr.rennovik.terre.api.Lieu;
import fr.rennovik.terre.api.LieuxTerre;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

/**
 * Zones où aucune structure ne doit se placer par-dessus un lieu du domaine : le
 * placement est interdit si un lieu revendique le terrain autour du départ de la structure.
 *
 * <p>Le point de départ seul ne suffit pas (une structure jigsaw peut s'étirer loin
 * autour), d'où une grille de points sondés autour du départ, plus large pour les
 * structures jigsaw.
 */
public final class ZonesInterdites {

    /** Marge, en blocs, autour du point de départ d'une structure jigsaw (village, avant-poste). */
    private static final int MARGE_JIGSAW = 96;
    /** Marge plus serrée pour les autres structures (mines, temples, cabanes…). */
    private static final int MARGE = 40;

    private ZonesInterdites() {
    }

    /**
     * @return {@code true} si cette structure ne doit pas se placer ici car un lieu du
     *         domaine revendique déjà le terrain autour de son point de départ.
     */
    public static boolean interdit(Structure structure, BlockPos depart) {
        if (LieuxTerre.liste().isEmpty()) return false;
        int m = (structure instanceof JigsawStructure) ? MARGE_JIGSAW : MARGE;
        int x = depart.m_123341_(), z = depart.m_123343_();
        for (Lieu l : LieuxTerre.liste()) {
            // The step equals the margin, so this visits a 3×3 grid of -m, 0 and +m, centre
            // included.
            for (int dx = -m; dx <= m; dx += m) {
                for (int dz = -m; dz <= m; dz += m) {
                    // Ownership alone is not enough; the place must also weigh more than 0.05
                    // there, so its faded edges do not block placement.
                    if (l.concerne(x + dx, z + dz) && l.poids(x + dx, z + dz) > 0.05) return true;
                }
            }
            // grille intermédiaire à mi-marge, pour ne pas manquer un lieu étroit
            for (int dx = -m / 2; dx <= m / 2; dx += m / 2) {
                for (int dz = -m / 2; dz <= m / 2; dz += m / 2) {
                    if (l.concerne(x + dx, z + dz) && l.poids(x + dx, z + dz) > 0.05) return true;
                }
            }
        }
        return false;
    }
}
