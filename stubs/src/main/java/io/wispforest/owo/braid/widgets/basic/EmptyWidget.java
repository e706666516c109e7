// Stand-in for owo-lib braid's EmptyWidget.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.framework.widget.Widget;

public class EmptyWidget extends Widget {
    public static final EmptyWidget INSTANCE = new EmptyWidget();

    private EmptyWidget() {}
}
