// Stand-in for Minecraft's DripstoneThickness (not the game's code).
package net.minecraft.world.level.block.state.properties;

/**
 * Lacks the game's TIP_MERGE.
 */
public enum DripstoneThickness {
    TIP, FRUSTUM, MIDDLE, BASE
}
