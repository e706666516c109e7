// Stand-in for endec's Deserializer. Every deserializer here reads one value of the neutral tree that
// Serializer builds (formats convert their data to that tree first); numbers are read leniently across widths.
package io.wispforest.endec;

import io.wispforest.endec.format.edm.EdmDeserializer;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * This stub only reads ints, longs, doubles, booleans, strings, optionals, sequences and structs;
 * the endec library's Deserializer also reads bytes, shorts, floats, var-ints, byte arrays and
 * maps.
 */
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

    default int readInt(SerializationContext ctx) { return number().intValue(); }
    default long readLong(SerializationContext ctx) { return number().longValue(); }
    default double readDouble(SerializationContext ctx) { return number().doubleValue(); }
    default boolean readBoolean(SerializationContext ctx) { return readValue() instanceof Boolean b ? b : number().intValue() != 0; }
    default String readString(SerializationContext ctx) { return (String) readValue(); }

    default <V> Optional<V> readOptional(SerializationContext ctx, Endec<V> endec) {
        var map = (Map<?, ?>) readValue();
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

    default Struct struct() {
        var map = (Map<?, ?>) readValue();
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

    interface Sequence<E> extends Iterator<E> {}

    interface Struct {
        <F> F field(String name, SerializationContext ctx, Endec<F> endec, @Nullable Supplier<F> defaultValueFactory);

        default <F> F field(String name, SerializationContext ctx, Endec<F> endec) { return field(name, ctx, endec, null); }
    }
}
