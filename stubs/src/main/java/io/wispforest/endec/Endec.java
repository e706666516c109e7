// Stand-in for endec's Endec: a codec that writes a value through a Serializer and reads it back through a Deserializer.
package io.wispforest.endec;

import io.wispforest.endec.impl.AttributeEndecBuilder;
import io.wispforest.endec.impl.KeyedEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.endec.impl.StructField;
import org.jetbrains.annotations.Nullable;

import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Endec<T> {

    void encode(SerializationContext ctx, Serializer<?> serializer, T value);

    T decode(SerializationContext ctx, Deserializer<?> deserializer);

    @FunctionalInterface interface Encoder<T> { void encode(SerializationContext ctx, Serializer<?> serializer, T value); }
    @FunctionalInterface interface Decoder<T> { T decode(SerializationContext ctx, Deserializer<?> deserializer); }

    static <T> Endec<T> of(Encoder<T> encoder, Decoder<T> decoder) {
        return new Endec<>() {
            public void encode(SerializationContext ctx, Serializer<?> serializer, T value) { encoder.encode(ctx, serializer, value); }
            public T decode(SerializationContext ctx, Deserializer<?> deserializer) { return decoder.decode(ctx, deserializer); }
        };
    }

    // --- primitives ---

    Endec<Boolean> BOOLEAN = of((ctx, s, v) -> s.writeBoolean(ctx, v), (ctx, d) -> d.readBoolean(ctx));
    /**
     * Only the boolean, int, long, double and string primitives exist in this stub, while the
     * endec library also defines others such as BYTE, SHORT, FLOAT, VAR_INT and BYTES.
     */
    Endec<Integer> INT = of((ctx, s, v) -> s.writeInt(ctx, v), (ctx, d) -> d.readInt(ctx));
    Endec<Long> LONG = of((ctx, s, v) -> s.writeLong(ctx, v), (ctx, d) -> d.readLong(ctx));
    Endec<Double> DOUBLE = of((ctx, s, v) -> s.writeDouble(ctx, v), (ctx, d) -> d.readDouble(ctx));
    Endec<String> STRING = of((ctx, s, v) -> s.writeString(ctx, v), (ctx, d) -> d.readString(ctx));

    // --- constructors ---

    static <T> StructEndec<T> unit(Supplier<T> instance) {
        return StructEndec.of((ctx, s, struct, v) -> {}, (ctx, d, struct) -> instance.get());
    }

    static <E extends Enum<E>> Endec<E> forEnum(Class<E> enumClass) {
        E[] values = enumClass.getEnumConstants();
        return ifAttr(SerializationAttributes.HUMAN_READABLE, STRING.xmap(name -> Enum.valueOf(enumClass, name), Enum::name))
            .orElse(INT.xmap(ordinal -> values[ordinal], Enum::ordinal));
    }

    /** A map with keys of any type, written as a sequence of {k, v} structs. Decodes to a mutable map. */
    static <K, V> Endec<Map<K, V>> map(Endec<K> keyEndec, Endec<V> valueEndec) {
        return StructEndecBuilder.of(
            keyEndec.fieldOf("k", Map.Entry<K, V>::getKey),
            valueEndec.fieldOf("v", Map.Entry<K, V>::getValue),
            Map::entry
        ).listOf().xmap(entries -> {
            Map<K, V> map = new LinkedHashMap<>();
            entries.forEach(e -> map.put(e.getKey(), e.getValue()));
            return map;
        }, map -> List.copyOf(map.entrySet()));
    }

    /** Writes {variant, instance}; the variant chooses the endec of the instance. */
    @SuppressWarnings("unchecked")
    static <T, K> Endec<T> dispatched(Function<K, Endec<? extends T>> variantToEndec, Function<T, K> instanceToVariant, Endec<K> variantEndec) {
        return StructEndec.of((ctx, s, struct, value) -> {
            K variant = instanceToVariant.apply(value);
            struct.field("variant", ctx, variantEndec, variant);
            struct.field("instance", ctx, (Endec<T>) variantToEndec.apply(variant), value);
        }, (ctx, d, struct) -> {
            K variant = struct.field("variant", ctx, variantEndec);
            return struct.field("instance", ctx, variantToEndec.apply(variant));
        });
    }

    /** Writes the variant under {@code variantKey} next to the fields of the variant's struct endec. */
    @SuppressWarnings("unchecked")
    static <T, K> StructEndec<T> dispatchedStruct(Function<K, StructEndec<? extends T>> variantToEndec, Function<T, K> instanceToVariant, Endec<K> variantEndec, String variantKey) {
        return StructEndec.of((ctx, s, struct, value) -> {
            K variant = instanceToVariant.apply(value);
            struct.field(variantKey, ctx, variantEndec, variant);
            ((StructEndec<T>) variantToEndec.apply(variant)).encodeStruct(ctx, s, struct, value);
        }, (ctx, d, struct) -> {
            K variant = struct.field(variantKey, ctx, variantEndec);
            return variantToEndec.apply(variant).decodeStruct(ctx, d, struct);
        });
    }

    static <T> AttributeEndecBuilder<T> ifAttr(SerializationAttribute attribute, Endec<T> endec) {
        return new AttributeEndecBuilder<>(endec, attribute);
    }

    // --- combinators ---

    default Endec<List<T>> listOf() {
        return of((ctx, s, list) -> {
            var seq = s.sequence(ctx, this, list.size());
            list.forEach(seq::element);
            seq.end();
        }, (ctx, d) -> {
            var seq = d.sequence(ctx, this);
            List<T> list = new ArrayList<>();
            seq.forEachRemaining(list::add);
            return list;
        });
    }

    default Endec<Set<T>> setOf() {
        return listOf().xmap(LinkedHashSet::new, ArrayList::new);
    }

    default Endec<Optional<T>> optionalOf() {
        return of((ctx, s, v) -> s.writeOptional(ctx, this, v), (ctx, d) -> d.readOptional(ctx, this));
    }

    default <R> Endec<R> xmap(Function<T, R> to, Function<R, T> from) {
        return of((ctx, s, v) -> encode(ctx, s, from.apply(v)), (ctx, d) -> to.apply(decode(ctx, d)));
    }

    default <S> StructField<S, T> fieldOf(String name, Function<S, T> getter) {
        return new StructField<>(name, this, getter);
    }

    default <S> StructField<S, T> optionalFieldOf(String name, Function<S, T> getter, @Nullable T defaultValue) {
        return optionalFieldOf(name, getter, () -> defaultValue);
    }

    default <S> StructField<S, T> optionalFieldOf(String name, Function<S, T> getter, Supplier<T> defaultValue) {
        return new StructField<>(name, optionalOf().xmap(o -> o.orElseGet(defaultValue), Optional::ofNullable), getter, defaultValue);
    }

    default KeyedEndec<T> keyed(String key, T defaultValue) { return new KeyedEndec<>(key, this, defaultValue); }

    default KeyedEndec<T> keyed(String key, Supplier<T> defaultValueFactory) { return new KeyedEndec<>(key, this, defaultValueFactory); }

    // --- whole-value helpers ---

    default <E> E encodeFully(SerializationContext ctx, Supplier<Serializer<E>> serializerConstructor, T value) {
        Serializer<E> serializer = serializerConstructor.get();
        encode(serializer.setupContext(ctx), serializer, value);
        return serializer.result();
    }

    default <E> T decodeFully(SerializationContext ctx, Function<E, Deserializer<E>> deserializerConstructor, E value) {
        Deserializer<E> deserializer = deserializerConstructor.apply(value);
        return decode(deserializer.setupContext(ctx), deserializer);
    }
}
