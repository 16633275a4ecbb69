// Stand-in for DataFixerUpper's Codec (not Mojang's code): a marker; nothing here serialises.
package com.mojang.serialization;

public interface Codec<A> {
}
