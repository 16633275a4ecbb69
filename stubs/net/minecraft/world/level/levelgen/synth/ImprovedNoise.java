// Stand-in for Minecraft's ImprovedNoise (not the game's code): improved Perlin noise in three dimensions,
// with an offset and a permutation drawn from the random source.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

public final class ImprovedNoise {
    private final int[] p = new int[256];
    private final double xo, yo, zo;

    public ImprovedNoise(RandomSource r) {
        xo = r.m_188500_() * 256;
        yo = r.m_188500_() * 256;
        zo = r.m_188500_() * 256;
        for (int i = 0; i < 256; i++) p[i] = i;
        for (int i = 0; i < 256; i++) {
            int j = i + r.m_188503_(256 - i);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
    }

    private int p(int i) {
        return p[i & 255];
    }

    private static double fondu(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    /** Dot product of (x, y, z) with one of the twelve cube-edge gradients picked by the hash. */
    private static double grad(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }

    public double m_164308_(double x, double y, double z) {
        x += xo;
        y += yo;
        z += zo;
        int fx = (int) Math.floor(x), fy = (int) Math.floor(y), fz = (int) Math.floor(z);
        x -= fx;
        y -= fy;
        z -= fz;
        double u = fondu(x), v = fondu(y), w = fondu(z);
        int a = p(fx) + fy, aa = p(a) + fz, ab = p(a + 1) + fz;
        int b = p(fx + 1) + fy, ba = p(b) + fz, bb = p(b + 1) + fz;
        return lerp(w,
                lerp(v, lerp(u, grad(p(aa), x, y, z), grad(p(ba), x - 1, y, z)),
                        lerp(u, grad(p(ab), x, y - 1, z), grad(p(bb), x - 1, y - 1, z))),
                lerp(v, lerp(u, grad(p(aa + 1), x, y, z - 1), grad(p(ba + 1), x - 1, y, z - 1)),
                        lerp(u, grad(p(ab + 1), x, y - 1, z - 1), grad(p(bb + 1), x - 1, y - 1, z - 1))));
    }
}
