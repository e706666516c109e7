// Stand-in for Minecraft's ComponentChanges (class_9326): per component type, a set value or a removal.
package net.minecraft;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.format.edm.EdmDeserializer;
import io.wispforest.endec.format.edm.EdmSerializer;
import java.util.*;

public final class class_9326 {
    public static final class_9326 field_49588 = new class_9326(Map.of());
    private final Map<class_9331<?>, Optional<?>> changes;

    class_9326(Map<class_9331<?>, Optional<?>> changes) { this.changes = changes; }

    public Set<Map.Entry<class_9331<?>, Optional<?>>> method_57846() { return Collections.unmodifiableMap(changes).entrySet(); }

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
}
