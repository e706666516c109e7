// Stand-in for owo-lib braid's Box.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.core.Color;
import io.wispforest.owo.braid.framework.widget.Widget;

public class Box extends Widget {
    public final Color color;
    public final boolean outline;

    public Box(Color color, boolean outline, Widget child) {
        super(child);
        this.color = color;
        this.outline = outline;
    }
}
