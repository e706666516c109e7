// Stand-in for owo-lib braid's OverlayEntry.
package io.wispforest.owo.braid.widgets.overlay;

public class OverlayEntry {
    private static int nextId;

    public final Overlay.State overlay;
    public final OverlayEntryBuilder builder;
    final int id = nextId++;

    OverlayEntry(Overlay.State overlay, OverlayEntryBuilder builder) {
        this.overlay = overlay;
        this.builder = builder;
    }

    public void remove() {
        if (!this.overlay.entries.contains(this)) return;
        this.overlay.setState(() -> this.overlay.entries.remove(this));
        if (this.builder.onRemove != null) this.builder.onRemove.run();
    }
}
