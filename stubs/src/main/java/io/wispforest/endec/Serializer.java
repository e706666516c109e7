// Stand-in for endec's Serializer. Every serializer here builds one value of a neutral tree (Boolean, Number,
// String, byte[], List, Map with String keys) through writeValue; result() turns that tree into the target format.
package io.wispforest.endec;

import io.wispforest.endec.format.edm.EdmSerializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Optional;

public interface Serializer<T> {

    /** Stand-in core: sets the tree value this serializer holds. */
    void writeValue(Object value);

    T result();

    default SerializationContext setupContext(SerializationContext ctx) { return ctx; }

    default void writeInt(SerializationContext ctx, int value) { writeValue(value); }
    default void writeLong(SerializationContext ctx, long value) { writeValue(value); }
    default void writeDouble(SerializationContext ctx, double value) { writeValue(value); }
    default void writeBoolean(SerializationContext ctx, boolean value) { writeValue(value); }
    default void writeString(SerializationContext ctx, String value) { writeValue(value); }

    /** Written as {present, value}. */
    default <V> void writeOptional(SerializationContext ctx, Endec<V> endec, Optional<V> optional) {
        var map = new LinkedHashMap<String, Object>();
        map.put("present", optional.isPresent());
        optional.ifPresent(v -> map.put("value", EdmSerializer.encode(ctx, endec, v)));
        writeValue(map);
    }

    default <E> Sequence<E> sequence(SerializationContext ctx, Endec<E> elementEndec, int size) {
        var list = new ArrayList<Object>(size);
        writeValue(list);
        return element -> list.add(EdmSerializer.encode(ctx, elementEndec, element));
    }

    default Struct struct() {
        var map = new LinkedHashMap<String, Object>();
        writeValue(map);
        return new Struct() {
            public <F> Struct field(String name, SerializationContext ctx, Endec<F> endec, F value) {
                map.put(name, EdmSerializer.encode(ctx, endec, value));
                return this;
            }
        };
    }

    interface Endable {
        default void end() {}
    }

    @FunctionalInterface interface Sequence<E> extends Endable { void element(E element); }

    interface Struct extends Endable { <F> Struct field(String name, SerializationContext ctx, Endec<F> endec, F value); }
}
