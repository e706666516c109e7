// Stand-in for endec's Endec: a codec that writes a value through a Serializer and reads it back through a Deserializer.
package io.wispforest.endec;

import io.wispforest.endec.impl.AttributeEndecBuilder;
import io.wispforest.endec.impl.KeyedEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.endec.impl.StructField;
import org.jetbrains.annotations.Nullable;

import java.util.*;
import java.util.function.BiFunction;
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

    Endec<Void> VOID = of((ctx, s, v) -> {}, (ctx, d) -> null);
    Endec<Boolean> BOOLEAN = of((ctx, s, v) -> s.writeBoolean(ctx, v), (ctx, d) -> d.readBoolean(ctx));
    Endec<Byte> BYTE = of((ctx, s, v) -> s.writeByte(ctx, v), (ctx, d) -> d.readByte(ctx));
    Endec<Short> SHORT = of((ctx, s, v) -> s.writeShort(ctx, v), (ctx, d) -> d.readShort(ctx));
    Endec<Integer> INT = of((ctx, s, v) -> s.writeInt(ctx, v), (ctx, d) -> d.readInt(ctx));
    Endec<Integer> VAR_INT = INT;
    Endec<Long> LONG = of((ctx, s, v) -> s.writeLong(ctx, v), (ctx, d) -> d.readLong(ctx));
    Endec<Long> VAR_LONG = LONG;
    Endec<Float> FLOAT = of((ctx, s, v) -> s.writeFloat(ctx, v), (ctx, d) -> d.readFloat(ctx));
    Endec<Double> DOUBLE = of((ctx, s, v) -> s.writeDouble(ctx, v), (ctx, d) -> d.readDouble(ctx));
    Endec<String> STRING = of((ctx, s, v) -> s.writeString(ctx, v), (ctx, d) -> d.readString(ctx));
    Endec<byte[]> BYTES = of((ctx, s, v) -> s.writeBytes(ctx, v), (ctx, d) -> d.readBytes(ctx));
    Endec<int[]> INT_ARRAY = INT.listOf().xmap(l -> l.stream().mapToInt(Integer::intValue).toArray(), a -> Arrays.stream(a).boxed().toList());
    Endec<long[]> LONG_ARRAY = LONG.listOf().xmap(l -> l.stream().mapToLong(Long::longValue).toArray(), a -> Arrays.stream(a).boxed().toList());

    // --- constructors ---

    static <T> StructEndec<T> unit(T instance) { return unit(() -> instance); }

    static <T> StructEndec<T> unit(Supplier<T> instance) {
        return StructEndec.of((ctx, s, struct, v) -> {}, (ctx, d, struct) -> instance.get());
    }

    /** An endec that may refer to itself (built on first use). */
    static <T> Endec<T> recursive(Function<Endec<T>, Endec<T>> factory) {
        var holder = new Object() { Endec<T> endec; };
        Endec<T> self = of((ctx, s, v) -> holder.endec.encode(ctx, s, v), (ctx, d) -> holder.endec.decode(ctx, d));
        holder.endec = factory.apply(self);
        return self;
    }

    static <E extends Enum<E>> Endec<E> forEnum(Class<E> enumClass) {
        E[] values = enumClass.getEnumConstants();
        return ifAttr(SerializationAttributes.HUMAN_READABLE, STRING.xmap(name -> Enum.valueOf(enumClass, name), Enum::name))
            .orElse(VAR_INT.xmap(ordinal -> values[ordinal], Enum::ordinal));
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

    /** A map with keys converted to strings. */
    static <K, V> Endec<Map<K, V>> map(Function<K, String> keyToString, Function<String, K> stringToKey, Endec<V> valueEndec) {
        return valueEndec.mapOf().xmap(in -> {
            Map<K, V> out = new LinkedHashMap<>();
            in.forEach((k, v) -> out.put(stringToKey.apply(k), v));
            return out;
        }, in -> {
            Map<String, V> out = new LinkedHashMap<>();
            in.forEach((k, v) -> out.put(keyToString.apply(k), v));
            return out;
        });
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

    default Endec<Map<String, T>> mapOf() {
        return of((ctx, s, map) -> {
            var out = s.map(ctx, this, map.size());
            map.forEach(out::entry);
            out.end();
        }, (ctx, d) -> {
            var in = d.map(ctx, this);
            Map<String, T> map = new LinkedHashMap<>();
            in.forEachRemaining(e -> map.put(e.getKey(), e.getValue()));
            return map;
        });
    }

    default Endec<Optional<T>> optionalOf() {
        return of((ctx, s, v) -> s.writeOptional(ctx, this, v), (ctx, d) -> d.readOptional(ctx, this));
    }

    default Endec<T> nullableOf() {
        return optionalOf().xmap(o -> o.orElse(null), Optional::ofNullable);
    }

    default <R> Endec<R> xmap(Function<T, R> to, Function<R, T> from) {
        return of((ctx, s, v) -> encode(ctx, s, from.apply(v)), (ctx, d) -> to.apply(decode(ctx, d)));
    }

    default <R> Endec<R> xmapWithContext(BiFunction<SerializationContext, T, R> to, BiFunction<SerializationContext, R, T> from) {
        return of((ctx, s, v) -> encode(ctx, s, from.apply(ctx, v)), (ctx, d) -> to.apply(ctx, decode(ctx, d)));
    }

    /** Wraps the value in a one-field struct. */
    default StructEndec<T> structOf(String name) {
        return StructEndec.of((ctx, s, struct, v) -> struct.field(name, ctx, this, v), (ctx, d, struct) -> struct.field(name, ctx, this));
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

    default <E> E encodeFully(Supplier<Serializer<E>> serializerConstructor, T value) {
        return encodeFully(SerializationContext.empty(), serializerConstructor, value);
    }

    default <E> T decodeFully(SerializationContext ctx, Function<E, Deserializer<E>> deserializerConstructor, E value) {
        Deserializer<E> deserializer = deserializerConstructor.apply(value);
        return decode(deserializer.setupContext(ctx), deserializer);
    }

    default <E> T decodeFully(Function<E, Deserializer<E>> deserializerConstructor, E value) {
        return decodeFully(SerializationContext.empty(), deserializerConstructor, value);
    }
}
