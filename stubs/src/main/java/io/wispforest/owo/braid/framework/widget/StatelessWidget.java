// Stand-in for owo-lib braid's StatelessWidget.
package io.wispforest.owo.braid.framework.widget;

import io.wispforest.owo.braid.framework.BuildContext;

import java.util.List;

public abstract class StatelessWidget extends Widget {
    public abstract Widget build(BuildContext context);

    @Override
    public List<? extends Widget> childrenIn(BuildContext context) {
        return List.of(this.build(context));
    }
}
