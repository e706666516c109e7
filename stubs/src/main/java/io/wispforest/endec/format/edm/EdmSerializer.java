// Stand-in for endec's EdmSerializer: its result is the neutral tree itself.
package io.wispforest.endec.format.edm;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.Serializer;

public class EdmSerializer implements Serializer<Object> {
    private Object value;

    /** Encodes one value to a tree. */
    public static <V> Object encode(SerializationContext ctx, Endec<V> endec, V value) {
        var serializer = new EdmSerializer();
        endec.encode(ctx, serializer, value);
        return serializer.value;
    }

    @Override public void writeValue(Object value) { this.value = value; }

    @Override public Object result() { return value; }
}
