// Stand-in for owo-lib braid's Flex.
package io.wispforest.owo.braid.widgets.flex;

import io.wispforest.owo.braid.core.LayoutAxis;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.List;

public class Flex extends Widget {
    public final LayoutAxis axis;
    public final MainAxisAlignment mainAxisAlignment;
    public final CrossAxisAlignment crossAxisAlignment;

    public Flex(LayoutAxis axis, MainAxisAlignment mainAxisAlignment, CrossAxisAlignment crossAxisAlignment, Widget... children) {
        this(axis, mainAxisAlignment, crossAxisAlignment, List.of(children));
    }

    /**
     * No layout here: the alignments are stored but never place the children, unlike braid.
     */
    protected Flex(LayoutAxis axis, MainAxisAlignment mainAxisAlignment, CrossAxisAlignment crossAxisAlignment, List<? extends Widget> children) {
        super(children);
        this.axis = axis;
        this.mainAxisAlignment = mainAxisAlignment;
        this.crossAxisAlignment = crossAxisAlignment;
    }
}
