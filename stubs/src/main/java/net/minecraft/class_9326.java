// Stand-in for Minecraft's ComponentChanges (class_9326): per component type, a set value or a removal.
package net.minecraft;

import com.mojang.serialization.Codec;
import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.format.edm.EdmDeserializer;
import io.wispforest.endec.format.edm.EdmSerializer;
import java.util.*;

public final class class_9326 {
    public static final class_9326 field_49588 = new class_9326(Map.of());
    public static final Codec<class_9326> field_49589 = () -> Endec.of((ctx, s, v) -> s.writeValue(v.toTree(ctx)), (ctx, d) -> fromTree(ctx, d.readValue()));
    private final Map<class_9331<?>, Optional<?>> changes;

    class_9326(Map<class_9331<?>, Optional<?>> changes) { this.changes = changes; }

    public static class_9326.class_9327 method_57841() { return new class_9327(); }

    @SuppressWarnings("unchecked")
    public <T> Optional<? extends T> method_57845(class_9331<? extends T> type) { return (Optional<? extends T>) changes.get(type); }
    public Set<Map.Entry<class_9331<?>, Optional<?>>> method_57846() { return Collections.unmodifiableMap(changes).entrySet(); }
    public int method_57847() { return changes.size(); }
    public boolean method_57848() { return changes.isEmpty(); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    Map<String, Object> toTree(SerializationContext ctx) {
        Map<String, Object> out = new LinkedHashMap<>();
        changes.forEach((type, value) -> {
            if (type.method_57877()) return;
            String id = String.valueOf(class_7923.field_49658.method_10221(type));
            if (value.isPresent()) out.put(id, EdmSerializer.encode(ctx, (Endec) type.method_57875().endec(), value.get()));
            else out.put("!" + id, new LinkedHashMap<>());
        });
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_9326 fromTree(SerializationContext ctx, Object tree) {
        Map<class_9331<?>, Optional<?>> changes = new LinkedHashMap<>();
        if (tree instanceof Map<?, ?> map) map.forEach((k, v) -> {
            String key = (String) k;
            boolean removed = key.startsWith("!");
            class_9331<?> type = class_7923.field_49658.method_10223(class_2960.method_60654(removed ? key.substring(1) : key));
            if (type == null || type.method_57877()) return;
            changes.put(type, removed ? Optional.empty() : Optional.of(EdmDeserializer.decode(ctx, (Endec) type.method_57875().endec(), v)));
        });
        return new class_9326(changes);
    }

    @Override public boolean equals(Object o) { return o instanceof class_9326 c && c.changes.equals(changes); }
    @Override public int hashCode() { return changes.hashCode(); }
    @Override public String toString() { return changes.toString(); }

    public static class class_9327 {
        private final Map<class_9331<?>, Optional<?>> changes = new LinkedHashMap<>();

        public <T> class_9326.class_9327 method_57854(class_9331<T> type, T value) { changes.put(type, Optional.of(value)); return this; }
        public <T> class_9326.class_9327 method_57853(class_9331<T> type) { changes.put(type, Optional.empty()); return this; }
        public class_9326 method_57852() { return changes.isEmpty() ? field_49588 : new class_9326(new LinkedHashMap<>(changes)); }
    }
}
