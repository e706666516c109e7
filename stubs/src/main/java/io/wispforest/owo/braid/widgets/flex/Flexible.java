// Stand-in for owo-lib braid's Flexible.
package io.wispforest.owo.braid.widgets.flex;

import io.wispforest.owo.braid.framework.widget.Widget;

public class Flexible extends Widget {
    public Flexible(Widget child) {
        super(child);
    }
}
