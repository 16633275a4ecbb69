// Stand-in for Minecraft's Block (not the game's code): a block and its default state.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    String nom;
    /**
     * Unlike the game's, holds no properties.
     */
    private final BlockState defaut = new BlockState(this, Map.of());

    public Block(Properties proprietes) {
        super(proprietes);
    }

    public final BlockState m_49966_() {
        return defaut;
    }

    @Override
    public String toString() {
        return nom != null ? nom : getClass().getSimpleName();
    }
}
