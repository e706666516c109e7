// Stand-in for endec's AttributeEndecBuilder: picks an endec by the attributes of the context.
package io.wispforest.endec.impl;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationAttribute;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeEndecBuilder<T> {
    private final Map<SerializationAttribute, Endec<T>> branches = new LinkedHashMap<>();

    public AttributeEndecBuilder(Endec<T> endec, SerializationAttribute attribute) {
        branches.put(attribute, endec);
    }

    public Endec<T> orElse(Endec<T> endec) {
        var branches = Map.copyOf(this.branches);
        return Endec.of((ctx, s, v) -> pick(branches, ctx, endec).encode(ctx, s, v), (ctx, d) -> pick(branches, ctx, endec).decode(ctx, d));
    }

    private static <T> Endec<T> pick(Map<SerializationAttribute, Endec<T>> branches, io.wispforest.endec.SerializationContext ctx, Endec<T> fallback) {
        for (var e : branches.entrySet()) if (ctx.hasAttribute(e.getKey())) return e.getValue();
        return fallback;
    }
}
