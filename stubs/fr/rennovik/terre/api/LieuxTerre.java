// Working replacement for the Terre mod's place registry (not Terre's code).
package fr.rennovik.terre.api;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LieuxTerre {
    private static final List<Lieu> LIEUX = new CopyOnWriteArrayList<>();

    private LieuxTerre() {
    }

    public static void inscrire(Lieu lieu) {
        LIEUX.add(lieu);
    }

    /** The places, in the order they were registered. */
    public static List<Lieu> liste() {
        return Collections.unmodifiableList(LIEUX);
    }

    /** The first place that owns the column (x, z), or null. */
    public static Lieu a(int x, int z) {
        for (Lieu l : LIEUX) if (l.concerne(x, z)) return l;
        return null;
    }
}
