/*
 * Hooks Structure's search for a generation point and, once a point is found, asks ZonesInterdites
 * whether it is allowed; a refused point becomes an empty result.
 */
package fr.rennovik.lieux.mixin;

import fr.rennovik.lieux.ZonesInterdites;

import java.util.Optional;

import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Empêche une structure de se générer lorsque son point de génération tombe
 * dans une zone interdite.
 */
@Mixin(Structure.class)
public abstract class StructureMixin {

    /**
     * Runs at RETURN so the computed stub exists; cancellable is required for setReturnValue.
     */
    @Inject(method = "findValidGenerationPoint", at = @At("RETURN"), cancellable = true)
    private void domaineLieux$pasSurLesLieux(Structure.GenerationContext contexte,
            CallbackInfoReturnable<Optional<Structure.GenerationStub>> retour) {
        Optional<Structure.GenerationStub> point = retour.getReturnValue();
        // An empty result has nothing to check; the double cast passes this mixin as the Structure
        // itself.
        if (point.isPresent()
                && ZonesInterdites.interdit((Structure) (Object) this, point.get().f_226669_())) {
            // The caller then sees no valid point for this structure.
            retour.setReturnValue(Optional.empty());
        }
    }
}
