// Stand-in for Minecraft's BlockTags (not the game's code): members as the mod's comments name them.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    /** Base stone: stone and deepslate. */
    public static final TagKey<Block> f_13061_ = new TagKey<>(Set.of(Blocks.f_50069_, Blocks.f_152550_));
    /** Dirt: dirt and grass. */
    public static final TagKey<Block> f_144274_ = new TagKey<>(Set.of(Blocks.f_50493_, Blocks.f_50440_));
    /** The mod names no member of this one. */
    public static final TagKey<Block> f_144279_ = new TagKey<>(Set.of());

    private BlockTags() {
    }
}
