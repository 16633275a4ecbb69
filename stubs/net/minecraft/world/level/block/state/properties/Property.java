// Stand-in for Minecraft's block state Property (not the game's code): a property known by its name.
package net.minecraft.world.level.block.state.properties;

public record Property<T extends Comparable<T>>(String nom) {
    @Override
    public String toString() {
        return nom;
    }
}
