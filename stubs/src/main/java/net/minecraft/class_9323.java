// Stand-in for Minecraft's ComponentMap (class_9323).
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public interface class_9323 {
    class_9323 field_49584 = new class_9324().method_57838();

    <T> T method_57829(class_9331<? extends T> type);
    Set<class_9331<?>> method_57831();

    default boolean method_57832(class_9331<?> type) { return method_57829(type) != null; }
    default <T> T method_57830(class_9331<? extends T> type, T fallback) { T v = method_57829(type); return v != null ? v : fallback; }

    static class_9323.class_9324 method_57827() { return new class_9324(); }

    /** Stand-in internal: a read-only view of a map of component values. */
    static class_9323 of(Map<class_9331<?>, Object> values) {
        return new class_9323() {
            @SuppressWarnings("unchecked")
            public <T> T method_57829(class_9331<? extends T> type) { return (T) values.get(type); }
            public Set<class_9331<?>> method_57831() { return Collections.unmodifiableSet(values.keySet()); }
            @Override public boolean equals(Object o) { return o instanceof class_9323 m && m.method_57831().equals(method_57831()) && method_57831().stream().allMatch(t -> values.get(t).equals(m.method_57829(t))); }
            @Override public int hashCode() { return values.hashCode(); }
            @Override public String toString() { return values.toString(); }
        };
    }

    public static class class_9324 {
        private final Map<class_9331<?>, Object> values = new LinkedHashMap<>();

        public <T> class_9323.class_9324 method_57840(class_9331<T> type, T value) { if (value == null) values.remove(type); else values.put(type, value); return this; }
        public class_9323 method_57838() { return of(new LinkedHashMap<>(values)); }
    }
}
