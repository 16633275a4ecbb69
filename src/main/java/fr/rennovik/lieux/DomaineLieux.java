/*
 * Registers this mod's three world-generation features and its places with the Terre API when the
 * mod is constructed. The features are declared as suppliers on a deferred register, which the
 * constructor binds to the mod event bus together with the block registry. Places go to LieuxTerre
 * as two singletons and a series of LieuGrille instances built from a name, a palette, a flag and
 * sometimes a number. It then logs how many places the API lists.
 */
package fr.rennovik.lieux;

import com.mojang.logging.LogUtils;

import fr.rennovik.lieux.bloc.BlocsLieux;
import fr.rennovik.terre.api.LieuxTerre;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod("domaine_terre_lieux")
public class DomaineLieux {

    public static final String MOD_ID = "domaine_terre_lieux";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds the feature suppliers below until the register is bound to the mod bus in the
     * constructor; without that binding they never reach the feature registry.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, MOD_ID);
    /**
     * The RegistryObject stays empty until registration runs, so it must not be read during
     * construction; the supplier builds the feature then, with the empty-configuration codec.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> STRATES =
            FEATURES.register("strates", () -> new StratesFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> GROTTES =
            FEATURES.register("grottes", () -> new GrottesFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> ABORDS =
            FEATURES.register("abords", () -> new AbordsFeature(NoneFeatureConfiguration.f_67815_));

    public DomaineLieux() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Binding must happen here, during mod construction, so the deferred entries are added
        // when the registry event fires.
        FEATURES.register(bus);
        BlocsLieux.inscrire(bus);

        // Inscription des lieux auprès de l'API de Terre.
        LieuxTerre.inscrire(GrandCanyon.INSTANCE);
        LieuxTerre.inscrire(Verdon.INSTANCE);

        // Five-argument-free form: these calls pass no trailing number, unlike the LieuGrille
        // calls further down.
        LieuxTerre.inscrire(new LieuGrille("etretat", LieuGrille.Palette.CRAIE, true));
        LieuxTerre.inscrire(new LieuGrille("moher", LieuGrille.Palette.MOHER, true));
        LieuxTerre.inscrire(new LieuGrille("douvres", LieuGrille.Palette.CRAIE_PURE, true));
        LieuxTerre.inscrire(new LieuGrille("pilat", LieuGrille.Palette.DUNE, true));
        LieuxTerre.inscrire(new LieuGrille("mont_saint_michel", LieuGrille.Palette.BAIE, true));

        LieuxTerre.inscrire(new LieuGrille("gavarnie", LieuGrille.Palette.CALCAIRE, true, 80));
        LieuxTerre.inscrire(new LieuGrille("gullfoss", LieuGrille.Palette.BASALTE, true, 50));

        LieuxTerre.inscrire(new LieuGrille("skogafoss", LieuGrille.Palette.BASALTE, true, 30));
        LieuxTerre.inscrire(new LieuGrille("plitvice", LieuGrille.Palette.TRAVERTIN, true, 55));
        LieuxTerre.inscrire(new LieuGrille("geiranger", LieuGrille.Palette.GNEISS, true, 35));
        LieuxTerre.inscrire(new LieuGrille("preikestolen", LieuGrille.Palette.GNEISS, true, 35));
        LieuxTerre.inscrire(new LieuGrille("cervin", LieuGrille.Palette.CERVIN, true, 115));
        LieuxTerre.inscrire(new LieuGrille("tre_cime", LieuGrille.Palette.DOLOMIE, true, 95));
        LieuxTerre.inscrire(new LieuGrille("mer_de_glace", LieuGrille.Palette.GRANITE, true, 70));
        LieuxTerre.inscrire(new LieuGrille("jokulsarlon", LieuGrille.Palette.ISLANDE, true, 35));
        LieuxTerre.inscrire(new LieuGrille("chaussee", LieuGrille.Palette.CHAUSSEE, true, 35));
        LieuxTerre.inscrire(new LieuGrille("meteores", LieuGrille.Palette.CONGLOMERAT, true, 60));

        LieuxTerre.inscrire(new LieuGrille("etna", LieuGrille.Palette.VOLCAN, true, 35));
        LieuxTerre.inscrire(new LieuGrille("vesuve", LieuGrille.Palette.VOLCAN, true, 35));
        LieuxTerre.inscrire(new LieuGrille("fingal", LieuGrille.Palette.CHAUSSEE, true, 45));
        LieuxTerre.inscrire(new LieuGrille("capri", LieuGrille.Palette.CALCAIRE, true, 40));
        LieuxTerre.inscrire(new LieuGrille("erebus", LieuGrille.Palette.VOLCAN, true, 35));

        // Logs the size of the API's list at this moment, read from LieuxTerre rather than counted
        // here.
        LOGGER.info("Domaine d'Aubin - Lieux uniques : {} lieu(x) inscrit(s).",
                LieuxTerre.liste().size());
    }
}
