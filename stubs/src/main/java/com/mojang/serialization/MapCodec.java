// Stand-in for Mojang DFU's MapCodec: only unit(...), which the code returns as a block codec.
package com.mojang.serialization;

import io.wispforest.endec.Endec;

public abstract class MapCodec<A> {
    /** Stand-in internal: the codec this map codec carries. */
    public abstract Codec<A> codec();

    public static <A> MapCodec<A> unit(A value) {
        Codec<A> codec = Codec.of(Endec.unit(value));
        return new MapCodec<>() { public Codec<A> codec() { return codec; } };
    }
}
