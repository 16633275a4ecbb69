// Stand-in for Minecraft's Mth (not the game's code): the clamps, lerp and floor the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    /** Linear interpolation from a (delta 0) to b (delta 1). */
    public static double m_14139_(double delta, double a, double b) {
        return a + delta * (b - a);
    }

    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    public static int m_14045_(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }
}
