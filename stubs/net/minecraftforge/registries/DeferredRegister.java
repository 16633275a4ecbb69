// Stand-in for Forge's DeferredRegister (not Forge's code): entries whose suppliers run when the
// RegisterEvent of their registry reaches the mod bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registre;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entrees = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registre, String modid) {
        this.registre = registre;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registre, String modid) {
        return new DeferredRegister<>(registre, modid);
    }

    /**
     * A repeated name is not refused here, where Forge refuses it at once; the registry throws
     * only when the event runs.
     */
    public <I extends T> RegistryObject<I> register(String nom, Supplier<? extends I> fournisseur) {
        RegistryObject<I> objet = new RegistryObject<>(new ResourceLocation(modid, nom));
        entrees.put(objet, fournisseur);
        return objet;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, e -> {
            if (e.getForgeRegistry() != registre) return;
            entrees.forEach((objet, fournisseur) -> {
                T valeur = fournisseur.get();
                registre.register(objet.id, valeur);
                objet.lier(valeur);
            });
        });
    }
}
