// Stand-in for owo-lib's SyncedProperty: a screen handler property whose latest value the server side sends to the client side at its next sync.
package io.wispforest.owo.client.screens;

import io.wispforest.endec.Endec;
import io.wispforest.owo.util.Observable;

public class SyncedProperty<T> extends Observable<T> {
    private final int index;
    private final Endec<T> endec;
    boolean dirty;

    public SyncedProperty(int index, Endec<T> endec, T initial) {
        super(initial);
        this.index = index;
        this.endec = endec;
    }

    public int index() { return index; }

    public Endec<T> endec() { return endec; }

    /** A change is sent at the handler's next sync. */
    @Override
    protected void notifyObservers(T value) {
        super.notifyObservers(value);
        dirty = true;
    }
}
