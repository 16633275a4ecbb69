/*
 * Registers the fumarole and geyser blocks, and the one block-entity type both share, in the
 * "domaine_terre_lieux" namespace through Forge deferred registers. Both blocks are BlocFumant
 * with the same hardness and resistance; they differ in map colour, sound and the geyser flag.
 * inscrire must be given the mod event bus, or none of these entries are registered.
 */
package fr.rennovik.lieux.bloc;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Blocs atmosphériques des Lieux. */
public final class BlocsLieux {

    /**
     * Static holder only; it is never instantiated.
     */
    private BlocsLieux() {
    }

    public static final DeferredRegister<Block> BLOCS = DeferredRegister.create(ForgeRegistries.BLOCKS, "domaine_terre_lieux");
    public static final DeferredRegister<BlockEntityType<?>> ENTITES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "domaine_terre_lieux");

    /** Fumée inoffensive, sans effet côté serveur. */
    public static final RegistryObject<Block> FUMEROLLE = BLOCS.register("fumerolle",
            () -> new BlocFumant(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283843_)
                    .m_60913_(1.5f, 6f).m_60918_(SoundType.f_154659_).m_60999_(), false));

    /** Jet périodique qui blesse et projette les entités. */
    public static final RegistryObject<Block> GEYSER = BLOCS.register("geyser",
            () -> new BlocFumant(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_)
                    .m_60913_(1.5f, 6f).m_60918_(SoundType.f_154660_).m_60999_(), true));

    /**
     * The supplier calls get() on both blocks, so it can only run after the blocks are registered;
     * EntiteFumante's constructor also reads this object.
     */
    public static final RegistryObject<BlockEntityType<EntiteFumante>> ENTITE_FUMANTE =
            ENTITES.register("fumant",
                    () -> BlockEntityType.Builder.m_155273_(EntiteFumante::new, FUMEROLLE.get(), GEYSER.get()).m_58966_(null));

    /**
     * Call once, during mod construction.
     */
    public static void inscrire(IEventBus busMod) {
        BLOCS.register(busMod);
        ENTITES.register(busMod);
    }
}
