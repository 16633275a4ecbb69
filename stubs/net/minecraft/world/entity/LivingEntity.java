// Stand-in for Minecraft's LivingEntity (not the game's code): a 0.6 × 1.8 box standing still, its health
// (20), its motion and the hurt flag. Nothing here moves it: the host reads its motion.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LivingEntity {
    private final Level niveau;
    private final double x, y, z;
    private Vec3 mouvement = new Vec3(0, 0, 0);
    private float sante = 20;
    public boolean f_19864_;

    public LivingEntity(Level niveau, double x, double y, double z) {
        this.niveau = niveau;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * There is no invulnerability time, unlike the game: every hit lands while health is above 0.
     */
    public boolean m_6469_(DamageSource source, float degats) {
        if (sante <= 0) return false;
        sante = Math.max(0, sante - degats);
        return true;
    }

    public float m_21223_() { return sante; }
    public Vec3 m_20184_() { return mouvement; }
    public void m_20334_(double dx, double dy, double dz) { mouvement = new Vec3(dx, dy, dz); }
    public double m_20185_() { return x; }
    public double m_20189_() { return z; }

    /** In water when the block at its feet holds water. */
    public boolean m_20069_() {
        BlockPos pieds = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        return niveau.m_6425_(pieds) == FluidState.EAU;
    }

    public AABB m_20191_() {
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }
}
