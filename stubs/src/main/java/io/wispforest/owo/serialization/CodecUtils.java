// Stand-in for owo-lib's CodecUtils: a DFU codec stand-in carries an endec, so conversion is unwrapping/wrapping.
package io.wispforest.owo.serialization;

import com.mojang.serialization.Codec;
import io.wispforest.endec.Endec;

public final class CodecUtils {
    private CodecUtils() {}

    public static <T> Endec<T> toEndec(Codec<T> codec) { return codec.endec(); }

    public static <T> Codec<T> toCodec(Endec<T> endec) { return Codec.of(endec); }
}
