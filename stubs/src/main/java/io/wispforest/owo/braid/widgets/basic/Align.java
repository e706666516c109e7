// Stand-in for owo-lib braid's Align.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.core.Alignment;
import io.wispforest.owo.braid.framework.widget.Widget;

public class Align extends Widget {
    public final Alignment alignment;

    public Align(Alignment alignment, Widget child) {
        super(child);
        this.alignment = alignment;
    }
}
