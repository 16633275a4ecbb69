// Stand-in for Minecraft's BlockBehaviour (not the game's code): the properties builder keeps nothing.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    /**
     * The game's constructor keeps these properties for the block's behaviour; this one drops
     * them.
     */
    protected BlockBehaviour(Properties proprietes) {
    }

    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    public static class Properties {
        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor couleur) { return this; }
        public Properties m_60913_(float durete, float resistance) { return this; }
        public Properties m_60918_(SoundType son) { return this; }
        public Properties m_60999_() { return this; }
    }
}
