// Stand-in for Minecraft's SoundType (not the game's code): the two the mod's blocks name.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType f_154659_ = new SoundType();
    public static final SoundType f_154660_ = new SoundType();

    private SoundType() {
    }
}
