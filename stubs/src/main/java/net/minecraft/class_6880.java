// Stand-in for Minecraft's RegistryEntry (class_6880).
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;

public interface class_6880<T> {
    T comp_349();
    Optional<class_5321<T>> method_40230();
    boolean method_40220(class_6862<T> tag);
    Stream<class_6862<T>> method_40228();

    default boolean method_40225(class_5321<T> key) { return method_40230().map(key::equals).orElse(false); }
    default boolean method_40226(class_2960 id) { return method_40230().map(k -> k.method_29177().equals(id)).orElse(false); }
    default String method_55840() { return method_40230().map(k -> k.method_29177().toString()).orElse("[unregistered]"); }

    static <T> class_6880<T> method_40223(T value) { return new class_6881<>(value); }

    public record class_6881<T>(T comp_349) implements class_6880<T> {
        public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
        public boolean method_40220(class_6862<T> tag) { return false; }
        public Stream<class_6862<T>> method_40228() { return Stream.empty(); }
    }

    public static class class_6883<T> implements class_6880<T> {
        private final class_2370<T> owner;
        private final class_5321<T> key;
        private final T value;

        class_6883(class_2370<T> owner, class_5321<T> key, T value) { this.owner = owner; this.key = key; this.value = value; }

        public T comp_349() { return value; }
        public class_5321<T> method_40237() { return key; }
        public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
        public boolean method_40220(class_6862<T> tag) { return owner.isIn(value, tag); }
        public Stream<class_6862<T>> method_40228() { return owner.tagsOf(value); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
