// Stand-in for Forge's RegisterEvent (not Forge's code): fired on the mod bus once per registry.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registre;

    public RegisterEvent(IForgeRegistry<?> registre) {
        this.registre = registre;
    }

    public IForgeRegistry<?> getForgeRegistry() {
        return registre;
    }
}
