// Stand-in for owo-lib braid's WidgetState.
package io.wispforest.owo.braid.framework.proxy;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.time.Duration;

public abstract class WidgetState<T extends StatefulWidget> {
    private T widget;
    private BuildContext context;

    public abstract Widget build(BuildContext context);

    public void init() {}

    public void dispose() {}

    public void didUpdateWidget(T oldWidget) {}

    /** Runs the change, then rebuilds this state's subtree (after the outermost change, if nested). */
    public final void setState(Runnable change) {
        BuildContext.batch(() -> {
            change.run();
            if (this.context != null) this.context.markDirty();
        });
    }

    /** No frames here: the callback runs at once, as if the whole animation had elapsed. */
    public final void scheduleAnimationCallback(ProxyHost.AnimationCallback callback) {
        callback.run(Duration.ofDays(1));
    }

    public T widget() {
        return this.widget;
    }

    /** Stand-in hook: binds this state to its node and the node's current widget. */
    @SuppressWarnings("unchecked")
    public void attach(BuildContext context) {
        this.context = context;
        this.widget = (T) context.widget;
    }
}
