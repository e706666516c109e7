// Stand-in for Minecraft's StateManager (class_2689).
package net.minecraft;

import java.util.*;
import java.util.function.Function;

public class class_2689<O, S extends class_2688<O, S>> {
    private final O owner;
    private final Map<String, class_2769<?>> properties;
    private final List<S> states;

    private class_2689(O owner, Map<String, class_2769<?>> properties, class_2691<O, S> factory) {
        this.owner = owner;
        this.properties = properties;
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>(List.of(Map.of()));
        for (class_2769<?> p : properties.values()) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.method_11898()) { Map<class_2769<?>, Comparable<?>> m = new HashMap<>(c); m.put(p, v); next.add(m); }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> byEntries = new HashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) { S s = factory.create(owner, c); byEntries.put(c, s); list.add(s); }
        for (S s : list) s.siblings = byEntries;
        this.states = List.copyOf(list);
    }

    public S method_11664() { return states.get(0); }
    public Collection<class_2769<?>> method_11659() { return properties.values(); }

    @FunctionalInterface
    public interface class_2691<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> entries);
    }

    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        /**
         * Properties stay in the order they were added, while the game sorts them by name, so
         * method_11659 and the built states come out in a different order.
         */
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) { this.owner = owner; }

        public class_2689.class_2690<O, S> method_11667(class_2769<?>... props) {
            for (class_2769<?> p : props) {
                // Only duplicate names are refused; the game also checks the name's characters and
                // needs more than one value.
                if (properties.containsKey(p.method_11899())) throw new IllegalArgumentException(owner + " has duplicate property " + p.method_11899());
                properties.put(p.method_11899(), p);
            }
            return this;
        }
        public class_2689<O, S> method_11668(Function<O, S> defaultStateGetter, class_2689.class_2691<O, S> factory) { return new class_2689<>(owner, properties, factory); }
    }
}
