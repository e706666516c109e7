// Stand-in for Mojang DFU's Codec: here a codec only carries an endec (see CodecUtils.toEndec / toCodec).
package com.mojang.serialization;

import io.wispforest.endec.Endec;

@FunctionalInterface
public interface Codec<A> {
    /** Stand-in internal: the endec that reads and writes this codec's values. */
    Endec<A> endec();

    static <A> Codec<A> of(Endec<A> endec) { return () -> endec; }

    Codec<Integer> INT = of(Endec.INT);
}
