// Stand-in for Minecraft's Blocks (not the game's code): the blocks the mod names. Those the mod's comments
// identify carry that name; the others are plain blocks named by their field.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Unlike the game's Blocks, which puts each block in the built-in block registry, these are only
 * named objects, and most of them are plain Block rather than their own block class.
 */
public final class Blocks {
    public static final Block f_152480_ = nommer(new LightBlock(Properties.m_284310_()), "light");
    public static final Block f_152496_ = nommer(new Block(Properties.m_284310_()), "f_152496_");
    public static final Block f_152497_ = nommer(new Block(Properties.m_284310_()), "f_152497_");
    public static final Block f_152537_ = nommer(new Block(Properties.m_284310_()), "dripstone_block");
    public static final Block f_152544_ = nommer(new Block(Properties.m_284310_()), "f_152544_");
    public static final Block f_152550_ = nommer(new Block(Properties.m_284310_()), "deepslate");
    public static final Block f_152551_ = nommer(new Block(Properties.m_284310_()), "f_152551_");
    public static final Block f_152588_ = nommer(new PointedDripstoneBlock(Properties.m_284310_()), "pointed_dripstone");
    public static final Block f_152597_ = nommer(new Block(Properties.m_284310_()), "f_152597_");
    public static final Block f_220843_ = nommer(new Block(Properties.m_284310_()), "f_220843_");
    public static final Block f_49990_ = nommer(new Block(Properties.m_284310_()), "water");
    public static final Block f_49991_ = nommer(new Block(Properties.m_284310_()), "lava");
    public static final Block f_49992_ = nommer(new Block(Properties.m_284310_()), "sand");
    public static final Block f_49993_ = nommer(new Block(Properties.m_284310_()), "red_sand");
    public static final Block f_49994_ = nommer(new Block(Properties.m_284310_()), "gravel");
    public static final Block f_50016_ = nommer(new Block(Properties.m_284310_()), "air");
    public static final Block f_50062_ = nommer(new Block(Properties.m_284310_()), "f_50062_");
    public static final Block f_50069_ = nommer(new Block(Properties.m_284310_()), "stone");
    public static final Block f_50079_ = nommer(new Block(Properties.m_284310_()), "f_50079_");
    public static final Block f_50122_ = nommer(new Block(Properties.m_284310_()), "f_50122_");
    public static final Block f_50126_ = nommer(new Block(Properties.m_284310_()), "f_50126_");
    public static final Block f_50127_ = nommer(new Block(Properties.m_284310_()), "f_50127_");
    public static final Block f_50129_ = nommer(new Block(Properties.m_284310_()), "clay");
    public static final Block f_50137_ = nommer(new RotatedPillarBlock(Properties.m_284310_()), "f_50137_");
    public static final Block f_50138_ = nommer(new RotatedPillarBlock(Properties.m_284310_()), "f_50138_");
    public static final Block f_50228_ = nommer(new Block(Properties.m_284310_()), "f_50228_");
    public static final Block f_50287_ = nommer(new Block(Properties.m_284310_()), "f_50287_");
    public static final Block f_50288_ = nommer(new Block(Properties.m_284310_()), "f_50288_");
    public static final Block f_50291_ = nommer(new Block(Properties.m_284310_()), "f_50291_");
    public static final Block f_50295_ = nommer(new Block(Properties.m_284310_()), "f_50295_");
    public static final Block f_50299_ = nommer(new Block(Properties.m_284310_()), "f_50299_");
    public static final Block f_50301_ = nommer(new Block(Properties.m_284310_()), "f_50301_");
    public static final Block f_50334_ = nommer(new Block(Properties.m_284310_()), "f_50334_");
    public static final Block f_50352_ = nommer(new Block(Properties.m_284310_()), "f_50352_");
    public static final Block f_50354_ = nommer(new Block(Properties.m_284310_()), "f_50354_");
    public static final Block f_50440_ = nommer(new Block(Properties.m_284310_()), "grass");
    public static final Block f_50450_ = nommer(new Block(Properties.m_284310_()), "f_50450_");
    public static final Block f_50471_ = nommer(new Block(Properties.m_284310_()), "f_50471_");
    public static final Block f_50493_ = nommer(new Block(Properties.m_284310_()), "dirt");
    public static final Block f_50568_ = nommer(new Block(Properties.m_284310_()), "f_50568_");
    public static final Block f_50574_ = nommer(new Block(Properties.m_284310_()), "f_50574_");
    public static final Block f_50627_ = nommer(new Block(Properties.m_284310_()), "cave_air");
    public static final Block f_50652_ = nommer(new Block(Properties.m_284310_()), "f_50652_");
    public static final Block f_50730_ = nommer(new Block(Properties.m_284310_()), "f_50730_");

    private Blocks() {
    }

    private static Block nommer(Block b, String nom) {
        b.nom = nom;
        return b;
    }
}
