// Stand-in for endec's SerializationAttributes.
package io.wispforest.endec;

public final class SerializationAttributes {
    /** Set by formats meant to be read by people; enums are then written by name. */
    public static final SerializationAttribute.Marker HUMAN_READABLE = SerializationAttribute.marker("human_readable");

    private SerializationAttributes() {}
}
