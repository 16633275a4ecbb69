// Stand-in for Minecraft's RandomSource (not the game's code): a seeded java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long graine) {
        Random r = new Random(graine);
        return new RandomSource() {
            public int m_188503_(int borne) { return r.nextInt(borne); }
            public double m_188500_() { return r.nextDouble(); }
            public float m_188501_() { return r.nextFloat(); }
        };
    }

    int m_188503_(int borne);

    double m_188500_();

    float m_188501_();
}
