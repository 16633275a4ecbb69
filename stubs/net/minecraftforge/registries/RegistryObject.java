// Stand-in for Forge's RegistryObject (not Forge's code): empty until its registry's event has run.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> {
    final ResourceLocation id;
    private T valeur;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    void lier(Object v) {
        valeur = (T) v;
    }

    public T get() {
        if (valeur == null) throw new NullPointerException("Registry Object not present: " + id);
        return valeur;
    }
}
