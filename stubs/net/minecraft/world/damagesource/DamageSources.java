// Stand-in for Minecraft's DamageSources (not the game's code): the one source the geyser uses.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource source = new DamageSource();

    public DamageSource m_269047_() {
        return source;
    }
}
