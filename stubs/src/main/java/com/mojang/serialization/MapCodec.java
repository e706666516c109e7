// Stand-in for Mojang DFU's MapCodec: only unit(...), which the code returns as a block codec (nothing reads it here).
package com.mojang.serialization;

public abstract class MapCodec<A> {
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {};
    }
}
