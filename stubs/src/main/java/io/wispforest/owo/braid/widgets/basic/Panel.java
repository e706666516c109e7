// Stand-in for owo-lib braid's Panel.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.framework.widget.Widget;

public class Panel extends Widget {
    public static final String VANILLA_LIGHT = "vanilla_light";
    public static final String VANILLA_DARK = "vanilla_dark";

    public final String style;

    public Panel(String style, Widget child) {
        super(child);
        this.style = style;
    }
}
