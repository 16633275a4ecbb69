// Stand-in for Minecraft's MapColor (not the game's code): the two colours the mod's blocks name.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283843_ = new MapColor();
    public static final MapColor f_283942_ = new MapColor();

    private MapColor() {
    }
}
