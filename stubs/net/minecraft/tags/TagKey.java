// Stand-in for Minecraft's TagKey (not the game's code): a tag that lists its members itself.
package net.minecraft.tags;

import java.util.Set;

public final class TagKey<T> {
    private final Set<T> membres;

    TagKey(Set<T> membres) {
        this.membres = membres;
    }

    public boolean contient(T valeur) {
        return membres.contains(valeur);
    }
}
