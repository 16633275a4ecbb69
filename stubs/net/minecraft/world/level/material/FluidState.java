// Stand-in for Minecraft's FluidState (not the game's code): none, water or lava.
package net.minecraft.world.level.material;

public enum FluidState {
    VIDE, EAU, LAVE;

    public boolean m_76178_() {
        return this == VIDE;
    }
}
