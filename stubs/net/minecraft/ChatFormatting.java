// Stand-in for Minecraft's ChatFormatting (not the game's code): the colour the mod uses.
package net.minecraft;

public enum ChatFormatting {
    YELLOW
}
