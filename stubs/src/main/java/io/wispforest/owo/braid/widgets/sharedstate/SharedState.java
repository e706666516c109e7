// Stand-in for owo-lib braid's SharedState.
package io.wispforest.owo.braid.widgets.sharedstate;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class SharedState<T extends ShareableState> extends Widget {
    public final Supplier<T> factory;

    public SharedState(Supplier<T> factory, Widget child) {
        super(child);
        this.factory = factory;
    }

    public static <T extends ShareableState> T get(BuildContext context, Class<T> type) {
        BuildContext node = context.ancestor(it -> type.isInstance(it.shared));
        if (node == null) throw new IllegalStateException("No SharedState of " + type.getName() + " above this context");
        return type.cast(node.shared);
    }

    public static <T extends ShareableState> void set(BuildContext context, Class<T> type, Consumer<T> change) {
        change.accept(get(context, type));
    }
}
