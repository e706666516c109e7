package dev.bralabex.arcane_repo.util;

import dev.bralabex.arcane_repo.ArcaneRepository;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationAttribute;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class EndecUtil {
    /**
     * Written as the usual hyphenated string; a malformed string makes fromString throw while
     * decoding.
     */
    public static final Endec<UUID> UUID = Endec.STRING.xmap(java.util.UUID::fromString, java.util.UUID::toString);
    /**
     * Only the identifier is written; decoding always rebuilds the key under
     * class_7924.field_41223.
     */
    public static final Endec<class_5321<class_1937>> WORLD = MinecraftEndecs.IDENTIFIER.xmap(
            id -> class_5321.method_29179(class_7924.field_41223, id),
            class_5321::method_29177
    );
    /**
     * Present while syncing to clients, so endecs can leave out what only the server needs.
     */
    public static final SerializationAttribute.Marker NET_ATTRIBUTE = SerializationAttribute.marker("arcane_repo:net");

    /**
     * Any key type, written as a list of entries; decodes to a mutable map.
     */
    public static <K, V> Endec<Map<K, V>> map(Endec<K> keyEndec, Endec<V> valueEndec) {
        // Copies the decoded map into a HashMap so callers can change it; encoding passes the map
        // through unchanged.
        return Endec.map(keyEndec, valueEndec).xmap(HashMap::new, map -> map);
    }

    /**
     * Like map, but each value's endec is picked by its key. Raw so that callers may hold the map
     * under raw key types.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <K> Endec<Map> relationalMap(Endec<K> keyEndec, Function<K, Endec<?>> valueEndecs) {
        // Each entry is a struct with a "key" field and a "value" field whose endec is chosen from
        // that key, so the key must be known before the value.
        StructEndec<Map.Entry<K, Object>> entryEndec = Endec.dispatchedStruct(
                key -> StructEndecBuilder.of(
                        ((Endec<Object>) valueEndecs.apply(key)).fieldOf("value", Map.Entry<K, Object>::getValue),
                        value -> Map.entry(key, value)
                ),
                Map.Entry::getKey,
                keyEndec,
                "key"
        );

        return entryEndec.listOf().xmap(
                entries -> {
                    // If a key appears twice, the later entry replaces the earlier one.
                    Map map = new HashMap();
                    entries.forEach(entry -> map.put(entry.getKey(), entry.getValue()));
                    return map;
                },
                map -> new ArrayList<>(map.entrySet())
        );
    }

    /**
     * Writes nothing and decodes to a fresh value from the supplier, for runtime-only fields.
     */
    public static <T> StructEndec<T> unit(Supplier<T> supplier) {
        return Endec.unit(supplier);
    }

    /**
     * The endec is built on first use, so it may depend on things that do not exist yet.
     */
    public static <T> Endec<T> lazy(Supplier<Endec<T>> supplier) {
        // The anonymous class gives both lambdas one shared cache, so the supplier runs once
        // unless it returns null.
        var holder = new Object() {
            Endec<T> endec;

            Endec<T> get() {
                if (endec == null) endec = supplier.get();
                return endec;
            }
        };

        return Endec.of(
                (ctx, serializer, value) -> holder.get().encode(ctx, serializer, value),
                (ctx, deserializer) -> holder.get().decode(ctx, deserializer)
        );
    }

    public static <T> StructEndec<T> recursiveStruct(Function<StructEndec<T>, StructEndec<T>> builder) {
        return StructEndec.recursive(builder);
    }

    public static <T> Endec<Stack<T>> stack(Endec<T> endec) {
        // Decoded elements are pushed in list order, so the last one ends up on top; encoding
        // writes bottom to top.
        return endec.listOf().xmap(
                list -> {
                    Stack<T> stack = new Stack<>();
                    stack.addAll(list);
                    return stack;
                },
                stack -> stack
        );
    }

    /**
     * Decoded lists cannot be changed; encoding accepts any list.
     */
    public static <T> Endec<List<T>> unmodifiable(Endec<List<T>> endec) {
        return endec.xmap(Collections::unmodifiableList, list -> list);
    }

    /**
     * Elements that fail to encode or decode are skipped and logged instead of failing the list.
     */
    public static <T> Endec<List<T>> safeListOf(Endec<T> endec, Function<T, String> describe) {
        return Endec.of(
                (ctx, serializer, list) -> {
                    var sequence = serializer.sequence(ctx, endec, list.size());

                    // Only RuntimeException is caught; any other throwable still fails the whole
                    // list.
                    for (T element : list) {
                        try {
                            sequence.element(element);
                        } catch (RuntimeException e) {
                            ArcaneRepository.LOGGER.info("Skipped " + describe.apply(element) + ": " + e);
                        }
                    }

                    sequence.end();
                },
                (ctx, deserializer) -> {
                    var sequence = deserializer.sequence(ctx, endec);
                    List<T> list = new ArrayList<>();

                    while (sequence.hasNext()) {
                        try {
                            list.add(sequence.next());
                        } catch (RuntimeException e) {
                            ArcaneRepository.LOGGER.info("Skipped an undecodable element: " + e);
                        }
                    }

                    // Mutable, and holds at most as many elements as were read.
                    return list;
                }
        );
    }
}
