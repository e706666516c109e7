// Stand-in for endec's StructEndec: an endec whose value is a struct of named fields.
package io.wispforest.endec;

import java.util.function.Function;

public interface StructEndec<T> extends Endec<T> {

    void encodeStruct(SerializationContext ctx, Serializer<?> serializer, Serializer.Struct struct, T value);

    T decodeStruct(SerializationContext ctx, Deserializer<?> deserializer, Deserializer.Struct struct);

    @Override
    default void encode(SerializationContext ctx, Serializer<?> serializer, T value) {
        var struct = serializer.struct();
        encodeStruct(ctx, serializer, struct, value);
        struct.end();
    }

    @Override
    default T decode(SerializationContext ctx, Deserializer<?> deserializer) {
        return decodeStruct(ctx, deserializer, deserializer.struct());
    }

    @FunctionalInterface interface StructuredEncoder<T> { void encodeStruct(SerializationContext ctx, Serializer<?> serializer, Serializer.Struct struct, T value); }
    @FunctionalInterface interface StructuredDecoder<T> { T decodeStruct(SerializationContext ctx, Deserializer<?> deserializer, Deserializer.Struct struct); }

    static <T> StructEndec<T> of(StructuredEncoder<T> encoder, StructuredDecoder<T> decoder) {
        return new StructEndec<>() {
            public void encodeStruct(SerializationContext ctx, Serializer<?> s, Serializer.Struct struct, T value) { encoder.encodeStruct(ctx, s, struct, value); }
            public T decodeStruct(SerializationContext ctx, Deserializer<?> d, Deserializer.Struct struct) { return decoder.decodeStruct(ctx, d, struct); }
        };
    }

    /** A struct endec that may refer to itself (built on first use). */
    static <T> StructEndec<T> recursive(Function<StructEndec<T>, StructEndec<T>> factory) {
        var holder = new Object() { StructEndec<T> endec; };
        StructEndec<T> self = of((ctx, s, struct, v) -> holder.endec.encodeStruct(ctx, s, struct, v), (ctx, d, struct) -> holder.endec.decodeStruct(ctx, d, struct));
        holder.endec = factory.apply(self);
        return self;
    }

    @Override
    default <R> StructEndec<R> xmap(Function<T, R> to, Function<R, T> from) {
        return of((ctx, s, struct, v) -> encodeStruct(ctx, s, struct, from.apply(v)), (ctx, d, struct) -> to.apply(decodeStruct(ctx, d, struct)));
    }
}
