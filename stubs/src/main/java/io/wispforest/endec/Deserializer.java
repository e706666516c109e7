// Stand-in for endec's Deserializer. Every deserializer here reads one value of the neutral tree that
// Serializer builds (formats convert their data to that tree first); numbers are read leniently across widths.
package io.wispforest.endec;

import io.wispforest.endec.format.edm.EdmDeserializer;
import org.jetbrains.annotations.Nullable;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Deserializer<T> {

    /** Stand-in core: the tree value this deserializer reads. */
    Object readValue();

    default SerializationContext setupContext(SerializationContext ctx) { return ctx; }

    private Number number() {
        Object v = readValue();
        if (v instanceof Boolean b) return b ? 1 : 0;
        if (v instanceof Number n) return n;
        throw new IllegalStateException("Expected a number, found " + v);
    }

    default byte readByte(SerializationContext ctx) { return number().byteValue(); }
    default short readShort(SerializationContext ctx) { return number().shortValue(); }
    default int readInt(SerializationContext ctx) { return number().intValue(); }
    default long readLong(SerializationContext ctx) { return number().longValue(); }
    default float readFloat(SerializationContext ctx) { return number().floatValue(); }
    default double readDouble(SerializationContext ctx) { return number().doubleValue(); }
    default int readVarInt(SerializationContext ctx) { return readInt(ctx); }
    default long readVarLong(SerializationContext ctx) { return readLong(ctx); }
    default boolean readBoolean(SerializationContext ctx) { return readValue() instanceof Boolean b ? b : number().intValue() != 0; }
    default String readString(SerializationContext ctx) { return (String) readValue(); }
    default byte[] readBytes(SerializationContext ctx) { return ((byte[]) readValue()).clone(); }

    default <V> Optional<V> readOptional(SerializationContext ctx, Endec<V> endec) {
        var map = (java.util.Map<?, ?>) readValue();
        return new EdmDeserializer(map.get("present")).readBoolean(ctx)
            ? Optional.of(EdmDeserializer.decode(ctx, endec, map.get("value")))
            : Optional.empty();
    }

    default <E> Sequence<E> sequence(SerializationContext ctx, Endec<E> elementEndec) {
        Iterator<?> it = ((List<?>) readValue()).iterator();
        return new Sequence<>() {
            public boolean hasNext() { return it.hasNext(); }
            public E next() { return EdmDeserializer.decode(ctx, elementEndec, it.next()); }
        };
    }

    default <V> Map<V> map(SerializationContext ctx, Endec<V> valueEndec) {
        Iterator<? extends java.util.Map.Entry<?, ?>> it = ((java.util.Map<?, ?>) readValue()).entrySet().iterator();
        return new Map<>() {
            public boolean hasNext() { return it.hasNext(); }
            public java.util.Map.Entry<String, V> next() {
                var e = it.next();
                return new AbstractMap.SimpleImmutableEntry<>((String) e.getKey(), EdmDeserializer.decode(ctx, valueEndec, e.getValue()));
            }
        };
    }

    default Struct struct() {
        var map = (java.util.Map<?, ?>) readValue();
        return new Struct() {
            public <F> F field(String name, SerializationContext ctx, Endec<F> endec, @Nullable Supplier<F> defaultValueFactory) {
                if (!map.containsKey(name)) {
                    if (defaultValueFactory == null) throw new IllegalStateException("Field '" + name + "' is missing");
                    return defaultValueFactory.get();
                }
                return EdmDeserializer.decode(ctx, endec, map.get(name));
            }
        };
    }

    /** Reading here never consumes input, so there is nothing to roll back on failure. */
    default <V> V tryRead(Function<Deserializer<T>, V> reader) { return reader.apply(this); }

    interface Sequence<E> extends Iterator<E> {}

    interface Map<E> extends Iterator<java.util.Map.Entry<String, E>> {}

    interface Struct {
        <F> F field(String name, SerializationContext ctx, Endec<F> endec, @Nullable Supplier<F> defaultValueFactory);

        default <F> F field(String name, SerializationContext ctx, Endec<F> endec) { return field(name, ctx, endec, null); }
    }
}
