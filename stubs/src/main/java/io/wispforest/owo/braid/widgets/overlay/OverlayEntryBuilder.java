// Stand-in for owo-lib braid's OverlayEntryBuilder (fields as the mod's mixin shadows them).
package io.wispforest.owo.braid.widgets.overlay;

import io.wispforest.owo.braid.core.RelativePosition;
import io.wispforest.owo.braid.framework.widget.Widget;

public class OverlayEntryBuilder {
    public final Widget widget;
    public final RelativePosition position;
    public Runnable onRemove;
    public boolean dismissOverlayOnClick;
    public boolean occludeHitTest;

    public OverlayEntryBuilder(Widget widget, RelativePosition position) {
        this.widget = widget;
        this.position = position;
    }

    public OverlayEntryBuilder onRemove(Runnable onRemove) {
        this.onRemove = onRemove;
        return this;
    }

    public OverlayEntryBuilder dismissOverlayOnClick() {
        this.dismissOverlayOnClick = true;
        return this;
    }

    public OverlayEntryBuilder occludeHitTest() {
        this.occludeHitTest = true;
        return this;
    }
}
