// Stand-in for owo-lib braid's Clip.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.framework.widget.Widget;

public class Clip extends Widget {
    public Clip(Widget child) {
        super(child);
    }
}
