// Stand-in for endec's SerializationContext: the attributes an encode or decode runs with.
package io.wispforest.endec;

import java.util.*;

public final class SerializationContext {
    private static final SerializationContext EMPTY = new SerializationContext(Map.of(), Set.of());

    private final Map<SerializationAttribute, Object> attributeValues;
    private final Set<SerializationAttribute> suppressed;

    private SerializationContext(Map<SerializationAttribute, Object> attributeValues, Set<SerializationAttribute> suppressed) {
        this.attributeValues = attributeValues;
        this.suppressed = suppressed;
    }

    public static SerializationContext empty() { return EMPTY; }

    public static SerializationContext attributes(SerializationAttribute.Instance... attributes) {
        return EMPTY.withAttributes(attributes);
    }

    public static SerializationContext suppressed(SerializationAttribute... attributes) {
        return EMPTY.withSuppressed(attributes);
    }

    public SerializationContext withAttributes(SerializationAttribute.Instance... attributes) {
        Map<SerializationAttribute, Object> values = new HashMap<>(attributeValues);
        for (var instance : attributes) values.put(instance.attribute(), instance.value());
        return new SerializationContext(values, suppressed);
    }

    public SerializationContext withoutAttributes(SerializationAttribute... attributes) {
        Map<SerializationAttribute, Object> values = new HashMap<>(attributeValues);
        for (var attribute : attributes) values.remove(attribute);
        return new SerializationContext(values, suppressed);
    }

    public SerializationContext withSuppressed(SerializationAttribute... attributes) {
        Set<SerializationAttribute> set = new HashSet<>(suppressed);
        set.addAll(List.of(attributes));
        return new SerializationContext(attributeValues, set);
    }

    public SerializationContext and(SerializationContext other) {
        Map<SerializationAttribute, Object> values = new HashMap<>(attributeValues);
        values.putAll(other.attributeValues);
        Set<SerializationAttribute> set = new HashSet<>(suppressed);
        set.addAll(other.suppressed);
        return new SerializationContext(values, set);
    }

    public boolean hasAttribute(SerializationAttribute attribute) {
        return attributeValues.containsKey(attribute) && !suppressed.contains(attribute);
    }

    @SuppressWarnings("unchecked")
    public <T> T getAttributeValue(SerializationAttribute.WithValue<T> attribute) {
        return hasAttribute(attribute) ? (T) attributeValues.get(attribute) : null;
    }

    public <T> T requireAttributeValue(SerializationAttribute.WithValue<T> attribute) {
        if (!hasAttribute(attribute)) throw new IllegalStateException("Context is missing required attribute " + attribute.name);
        return getAttributeValue(attribute);
    }

    public void throwMalformedInput(String message) {
        throw new IllegalStateException("Malformed input: " + message);
    }
}
