// Stand-in for owo-lib braid's Padding.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.core.Insets;
import io.wispforest.owo.braid.framework.widget.Widget;

public class Padding extends Widget {
    public final Insets insets;

    /**
     * No layout here; the insets only offset positions computed by WidgetInstance.
     */
    public Padding(Insets insets, Widget child) {
        super(child);
        this.insets = insets;
    }
}
