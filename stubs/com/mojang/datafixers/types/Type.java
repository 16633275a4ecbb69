// Stand-in for DataFixerUpper's Type (not Mojang's code): only named by BlockEntityType.Builder.
package com.mojang.datafixers.types;

/**
 * An interface with no members here; DataFixerUpper's Type is an abstract class.
 */
public interface Type<A> {
}
