// Stand-in for Minecraft's ParticleTypes (not the game's code): the particles the mod shows, named by field.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123769_ = () -> "f_123769_";
    public static final ParticleOptions f_123772_ = () -> "f_123772_";
    public static final ParticleOptions f_123777_ = () -> "f_123777_";
    public static final ParticleOptions f_123778_ = () -> "f_123778_";
    public static final ParticleOptions f_123795_ = () -> "f_123795_";
    public static final ParticleOptions f_123796_ = () -> "f_123796_";
    public static final ParticleOptions f_123804_ = () -> "f_123804_";

    private ParticleTypes() {
    }
}
