// Stand-in for endec's EdmDeserializer: reads the neutral tree directly.
package io.wispforest.endec.format.edm;

import io.wispforest.endec.Deserializer;
import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;

public class EdmDeserializer implements Deserializer<Object> {
    private final Object value;

    public EdmDeserializer(Object value) { this.value = value; }

    /** Decodes one value from a tree. */
    public static <V> V decode(SerializationContext ctx, Endec<V> endec, Object value) {
        return endec.decode(ctx, new EdmDeserializer(value));
    }

    @Override public Object readValue() { return value; }
}
