// Stand-in for Minecraft's SoundEvents (not the game's code): the sounds the geyser plays, named by field.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_11774_ = new SoundEvent("f_11774_");
    public static final SoundEvent f_11913_ = new SoundEvent("f_11913_");
    public static final SoundEvent f_11917_ = new SoundEvent("f_11917_");

    private SoundEvents() {
    }
}
