// Stand-in for Mojang DFU's Codec: here a codec only carries an endec (see CodecUtils.toEndec / toCodec).
package com.mojang.serialization;

import io.wispforest.endec.Endec;

import java.util.List;
import java.util.function.Function;

@FunctionalInterface
public interface Codec<A> {
    /** Stand-in internal: the endec that reads and writes this codec's values. */
    Endec<A> endec();

    static <A> Codec<A> of(Endec<A> endec) { return () -> endec; }

    Codec<Boolean> BOOL = of(Endec.BOOLEAN);
    Codec<Integer> INT = of(Endec.INT);
    Codec<Long> LONG = of(Endec.LONG);
    Codec<Float> FLOAT = of(Endec.FLOAT);
    Codec<Double> DOUBLE = of(Endec.DOUBLE);
    Codec<String> STRING = of(Endec.STRING);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(endec().xmap(to::apply, from::apply));
    }

    default Codec<List<A>> listOf() { return of(endec().listOf()); }
}
