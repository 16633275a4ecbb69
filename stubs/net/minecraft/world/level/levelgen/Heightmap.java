// Stand-in for Minecraft's Heightmap (not the game's code): the two kinds the features read.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** Above the highest block that is not air. */
        WORLD_SURFACE_WG,
        /** Above the highest solid block: not air, no fluid. */
        OCEAN_FLOOR_WG
    }
}
