// Stand-in for Minecraft's JigsawStructure (not the game's code); see Structure.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.world.level.levelgen.structure.Structure;

public interface JigsawStructure extends Structure {
}
