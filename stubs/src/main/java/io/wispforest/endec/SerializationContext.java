// Stand-in for endec's SerializationContext: the attributes an encode or decode runs with.
package io.wispforest.endec;

import java.util.HashSet;
import java.util.Set;

public final class SerializationContext {
    private static final SerializationContext EMPTY = new SerializationContext(Set.of());

    private final Set<SerializationAttribute> attributes;

    private SerializationContext(Set<SerializationAttribute> attributes) {
        this.attributes = attributes;
    }

    public static SerializationContext empty() { return EMPTY; }

    public static SerializationContext attributes(SerializationAttribute.Instance... attributes) {
        Set<SerializationAttribute> set = new HashSet<>();
        for (var instance : attributes) set.add(instance.attribute());
        return new SerializationContext(set);
    }

    public boolean hasAttribute(SerializationAttribute attribute) {
        return attributes.contains(attribute);
    }
}
