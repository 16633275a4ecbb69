// Stand-in for Minecraft's Direction (not the game's code): the values the mod names.
package net.minecraft.core;

public enum Direction {
    DOWN, UP;

    public enum Axis {
        Y
    }
}
