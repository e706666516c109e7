// Stand-in for owo-lib braid's WidgetInstance.
package io.wispforest.owo.braid.framework.instance;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.basic.Transform;

public class WidgetInstance {
    public final BuildContext context;

    public WidgetInstance(BuildContext context) {
        this.context = context;
    }

    /** No layout here: sums the offsets of the paddings and translations above this node. */
    public Position computeGlobalPosition() {
        double x = 0, y = 0;
        for (BuildContext node = this.context.parent; node != null; node = node.parent) {
            if (node.widget instanceof Padding padding) {
                x += padding.insets.left();
                y += padding.insets.top();
            } else if (node.widget instanceof Transform transform) {
                // Only the translation is read, so scale and rotation, which braid applies, change
                // no position here.
                x += transform.matrix.m30();
                y += transform.matrix.m31();
            }
        }
        return new Position(x, y);
    }

    public record Position(double x, double y) {}
}
