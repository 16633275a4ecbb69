// Stand-in for Minecraft's AABB (not the game's code): a box and its overlap test.
package net.minecraft.world.phys;

public class AABB {
    private final double x1, y1, z1, x2, y2, z2;

    public AABB(double xa, double ya, double za, double xb, double yb, double zb) {
        x1 = Math.min(xa, xb);
        y1 = Math.min(ya, yb);
        z1 = Math.min(za, zb);
        x2 = Math.max(xa, xb);
        y2 = Math.max(ya, yb);
        z2 = Math.max(za, zb);
    }

    public boolean m_82381_(AABB o) {
        return x1 < o.x2 && x2 > o.x1 && y1 < o.y2 && y2 > o.y1 && z1 < o.z2 && z2 > o.z1;
    }
}
