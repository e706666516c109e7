// Stand-in for owo-lib braid's CustomDraw.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.core.BraidDrawContext;
import io.wispforest.owo.braid.framework.instance.WidgetTransform;
import io.wispforest.owo.braid.framework.widget.Widget;

public class CustomDraw extends Widget {
    public final DrawFunction drawFunction;

    /**
     * Nothing draws here, so drawFunction is never called, unlike braid.
     */
    public CustomDraw(DrawFunction drawFunction) {
        this.drawFunction = drawFunction;
    }

    @FunctionalInterface
    public interface DrawFunction {
        void draw(BraidDrawContext context, WidgetTransform transform);
    }
}
