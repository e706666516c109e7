// Stand-in for Minecraft's Registry (class_2378).
package net.minecraft;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> method_30517();
    class_2960 method_10221(T value);
    Optional<class_5321<T>> method_29113(T value);
    T method_10223(class_2960 id);
    T method_29107(class_5321<T> key);
    Set<class_2960> method_10235();
    class_6880<T> method_47983(T value);
    class_6885.class_6888<T> method_40260(class_6862<T> tag);
    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);
    Stream<class_6862<T>> method_40273();

    default T method_31140(class_5321<T> key) {
        T value = method_29107(key);
        if (value == null) throw new IllegalStateException("Missing key in " + method_30517() + ": " + key);
        return value;
    }

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) { return method_39197(registry, class_5321.method_29179(registry.method_30517(), id), value); }
    /**
     * Only a class_2370 can take registrations here; Minecraft accepts any mutable registry.
     */
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) { ((class_2370<V>) registry).add(key, value); return value; }
    static <T> class_6880.class_6883<T> method_47984(class_2378<T> registry, class_2960 id, T value) { return ((class_2370<T>) registry).add(class_5321.method_29179(registry.method_30517(), id), value); }
}
