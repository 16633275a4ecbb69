// Stand-in for Forge's FMLJavaModLoadingContext (not Forge's code): the context, with its mod bus, in
// which the host builds a @Mod class.
package net.minecraftforge.fml.javafmlmod;

import java.lang.reflect.InvocationTargetException;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext courant;
    private final IEventBus busMod = new EventBus();

    private FMLJavaModLoadingContext() {
    }

    public static FMLJavaModLoadingContext get() {
        return courant;
    }

    public IEventBus getModEventBus() {
        return busMod;
    }

    /** Builds the @Mod class in a new context, as the loader does, and returns that context. */
    public static FMLJavaModLoadingContext charger(Class<?> mod) {
        if (!mod.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(mod + " has no @Mod");
        courant = new FMLJavaModLoadingContext();
        try {
            mod.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing " + mod.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Constructing " + mod.getName(), e);
        }
        return courant;
    }
}
