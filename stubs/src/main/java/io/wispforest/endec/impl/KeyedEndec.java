// Stand-in for endec's KeyedEndec: an endec bound to a key and a default, for MapCarrier get/put.
package io.wispforest.endec.impl;

import io.wispforest.endec.Endec;

import java.util.function.Supplier;

public final class KeyedEndec<F> {
    private final String key;
    private final Endec<F> endec;
    private final Supplier<F> defaultValueFactory;

    public KeyedEndec(String key, Endec<F> endec, Supplier<F> defaultValueFactory) {
        this.key = key;
        this.endec = endec;
        this.defaultValueFactory = defaultValueFactory;
    }

    public KeyedEndec(String key, Endec<F> endec, F defaultValue) {
        this(key, endec, () -> defaultValue);
    }

    public String key() { return key; }

    public Endec<F> endec() { return endec; }

    public F defaultValue() { return defaultValueFactory.get(); }
}
