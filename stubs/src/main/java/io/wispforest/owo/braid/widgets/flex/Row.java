// Stand-in for owo-lib braid's Row.
package io.wispforest.owo.braid.widgets.flex;

import io.wispforest.owo.braid.core.LayoutAxis;
import io.wispforest.owo.braid.framework.widget.Widget;

public class Row extends Flex {
    public Row(Widget... children) {
        this(MainAxisAlignment.START, CrossAxisAlignment.START, children);
    }

    public Row(MainAxisAlignment mainAxisAlignment, CrossAxisAlignment crossAxisAlignment, Widget... children) {
        super(LayoutAxis.HORIZONTAL, mainAxisAlignment, crossAxisAlignment, children);
    }
}
