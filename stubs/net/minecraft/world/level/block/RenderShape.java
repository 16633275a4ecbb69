// Stand-in for Minecraft's RenderShape (not the game's code).
package net.minecraft.world.level.block;

/**
 * Lacks the game's INVISIBLE and ENTITYBLOCK_ANIMATED.
 */
public enum RenderShape {
    MODEL
}
