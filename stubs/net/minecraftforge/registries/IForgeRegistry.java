// Stand-in for Forge's IForgeRegistry (not Forge's code): values by name, in registration order.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> valeurs = new LinkedHashMap<>();

    IForgeRegistry() {
    }

    public void register(ResourceLocation cle, V valeur) {
        if (valeurs.putIfAbsent(cle, valeur) != null) throw new IllegalStateException(cle + " is already registered");
    }

    public V getValue(ResourceLocation cle) {
        return valeurs.get(cle);
    }
}
