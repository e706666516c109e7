// Stand-in for Minecraft's State (class_2688).
package net.minecraft;

import java.util.Map;

public abstract class class_2688<O, S> {
    protected final O field_24739;
    private final Map<class_2769<?>, Comparable<?>> entries;
    Map<Map<class_2769<?>, Comparable<?>>, S> siblings;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) { this.field_24739 = owner; this.entries = Map.copyOf(entries); }

    public boolean method_28498(class_2769<?> property) { return entries.containsKey(property); }
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = entries.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        return property.method_11902().cast(v);
    }
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!entries.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        if (!property.method_11898().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739);
        Map<class_2769<?>, Comparable<?>> m = new java.util.HashMap<>(entries);
        m.put(property, value);
        return siblings.get(m);
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(field_24739));
        if (!entries.isEmpty()) {
            sb.append('[');
            entries.entrySet().stream().sorted(java.util.Map.Entry.comparingByKey(java.util.Comparator.comparing(class_2769::method_11899)))
                .forEach(e -> sb.append(e.getKey().method_11899()).append('=').append(((class_2769) e.getKey()).method_11901((Comparable) e.getValue())).append(','));
            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }
}
