// Stand-in for Minecraft's PointedDripstoneBlock (not the game's code): its direction and thickness properties.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.block.state.properties.Property;

public class PointedDripstoneBlock extends Block {
    public static final Property<Direction> f_154009_ = new Property<>("tip_direction");
    public static final Property<DripstoneThickness> f_154010_ = new Property<>("thickness");

    public PointedDripstoneBlock(Properties proprietes) {
        super(proprietes);
    }
}
