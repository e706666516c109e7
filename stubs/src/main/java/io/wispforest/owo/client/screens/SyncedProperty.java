// Stand-in for owo-lib's SyncedProperty: a screen handler property that the server side sends to the client side.
package io.wispforest.owo.client.screens;

import io.wispforest.endec.Endec;
import io.wispforest.owo.util.Observable;

public class SyncedProperty<T> extends Observable<T> {
    private final int index;
    private final Endec<T> endec;
    private final OwoScreenHandlerStandin owner;
    boolean dirty;

    public SyncedProperty(int index, Endec<T> endec, T initial, OwoScreenHandlerStandin owner) {
        super(initial);
        this.index = index;
        this.endec = endec;
        this.owner = owner;
    }

    public int index() { return index; }

    public Endec<T> endec() { return endec; }

    @Override
    public void set(T value) {
        super.set(value);
        markDirty();
    }

    /** Sends the current value again, after it was changed in place. */
    public void markDirty() {
        dirty = true;
        owner.sync(this);
    }
}
