// Stand-in for owo-lib braid's LayoutBuilder.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.core.Constraints;
import io.wispforest.owo.braid.framework.BuildContext;

import java.util.List;
import java.util.function.BiFunction;

import io.wispforest.owo.braid.framework.widget.Widget;

public class LayoutBuilder extends Widget {
    public final BiFunction<BuildContext, Constraints, Widget> builder;

    public LayoutBuilder(BiFunction<BuildContext, Constraints, Widget> builder) {
        this.builder = builder;
    }

    /** No layout here, so the builder gets unbounded constraints. */
    @Override
    public List<? extends Widget> childrenIn(BuildContext context) {
        // Braid calls the builder during layout with the parent's real constraints instead.
        return List.of(this.builder.apply(context, Constraints.UNCONSTRAINED));
    }
}
