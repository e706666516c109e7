// Stand-in for owo-lib braid's Stack.
package io.wispforest.owo.braid.widgets.stack;

import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.List;

public class Stack extends Widget {
    public Stack(Widget... children) {
        super(children);
    }

    public Stack(List<? extends Widget> children) {
        super(children);
    }
}
