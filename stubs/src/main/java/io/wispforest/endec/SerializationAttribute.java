// Stand-in for endec's SerializationAttribute: a named flag (Marker) or a named slot for a value (WithValue) in a
// SerializationContext (no value is read back here, so only presence is kept).
package io.wispforest.endec;

public abstract sealed class SerializationAttribute permits SerializationAttribute.Marker, SerializationAttribute.WithValue {
    public final String name;

    protected SerializationAttribute(String name) { this.name = name; }

    public static Marker marker(String name) { return new Marker(name); }

    public static <T> WithValue<T> withValue(String name) { return new WithValue<>(name); }

    public static final class Marker extends SerializationAttribute implements Instance {
        private Marker(String name) { super(name); }
        @Override public SerializationAttribute attribute() { return this; }
    }

    /**
     * Unlike endec's, this has no instance(value), so no context can ever hold it.
     */
    public static final class WithValue<T> extends SerializationAttribute {
        private WithValue(String name) { super(name); }
    }

    public interface Instance {
        SerializationAttribute attribute();
    }

    @Override public String toString() { return name; }
}
