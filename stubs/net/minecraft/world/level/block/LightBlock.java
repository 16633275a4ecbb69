// Stand-in for Minecraft's LightBlock (not the game's code): its level and waterlogged properties.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class LightBlock extends Block {
    public static final Property<Integer> f_153657_ = new Property<>("level");
    public static final Property<Boolean> f_153658_ = new Property<>("waterlogged");

    public LightBlock(Properties proprietes) {
        super(proprietes);
    }
}
