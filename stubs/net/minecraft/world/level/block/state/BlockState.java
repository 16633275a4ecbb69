// Stand-in for Minecraft's BlockState (not the game's code): a block and its property values.
// Air and cave air are air; water, lava and a waterlogged state hold a fluid.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block bloc, Map<Property<?>, Comparable<?>> valeurs) {

    public boolean m_60713_(Block b) {
        return bloc == b;
    }

    public boolean m_60795_() {
        return bloc == Blocks.f_50016_ || bloc == Blocks.f_50627_;
    }

    public FluidState m_60819_() {
        if (bloc == Blocks.f_49990_ || Boolean.TRUE.equals(valeurs.get(LightBlock.f_153658_))) return FluidState.EAU;
        return bloc == Blocks.f_49991_ ? FluidState.LAVE : FluidState.VIDE;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contient(bloc);
    }

    /**
     * Any property is accepted here, where the game throws for a property the block does not have.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> propriete, V valeur) {
        Map<Property<?>, Comparable<?>> v = new HashMap<>(valeurs);
        v.put(propriete, valeur);
        return new BlockState(bloc, Map.copyOf(v));
    }

    /**
     * An unset property gives null here, where the game throws.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> propriete) {
        return (T) valeurs.get(propriete);
    }

    public Block m_60734_() {
        return bloc;
    }

    @Override
    public String toString() {
        return valeurs.isEmpty() ? bloc.toString() : bloc + "" + valeurs;
    }
}
