// Stand-in for Minecraft's Structure (not the game's code). An interface here, not the game's abstract
// class, so that the host can stand in for the Mixin weaver: its woven class extends the mod's mixin and
// implements this type. The stand-in puts every start at the centre of the context's chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public interface Structure {
    default Optional<GenerationStub> findValidGenerationPoint(GenerationContext contexte) {
        return Optional.of(new GenerationStub(new BlockPos(contexte.chunkX() * 16 + 8, 0, contexte.chunkZ() * 16 + 8)));
    }

    record GenerationContext(int chunkX, int chunkZ) {
    }

    record GenerationStub(BlockPos f_226669_) {
    }
}
