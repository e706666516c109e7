// Stand-in for owo-lib braid's BuildContext: here a built node (widget, state, parent, children).
package io.wispforest.owo.braid.framework;

import io.wispforest.owo.braid.core.AppState;
import io.wispforest.owo.braid.framework.instance.WidgetInstance;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.sharedstate.ShareableState;
import io.wispforest.owo.braid.widgets.sharedstate.SharedState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class BuildContext {
    private static final Set<BuildContext> DIRTY = new LinkedHashSet<>();
    private static int batchDepth;

    public final BuildContext parent;
    public final List<BuildContext> children = new ArrayList<>();
    public final int depth;
    public final AppState app;
    public Widget widget;
    public WidgetState<?> state;
    public ShareableState shared;
    public boolean mounted = true;
    private boolean dirty;
    private final WidgetInstance instance = new WidgetInstance(this);

    /** Creates the node (and the widget's state or shared state); call rebuild() to build below it. */
    public BuildContext(BuildContext parent, Widget widget) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
        this.app = parent == null ? new AppState() : parent.app;
        this.widget = widget;
        widget.mounted = this;
        if (widget instanceof SharedState<?> sharedState) {
            this.shared = sharedState.factory.get();
            this.shared.owner = this;
        }
        if (widget instanceof StatefulWidget stateful) {
            this.state = stateful.createState();
            this.state.attach(this);
            this.state.init();
        }
    }

    public WidgetInstance instance() {
        return this.instance;
    }

    /** Builds the children again; a node is kept for a widget of the same class, key and (unkeyed) place. */
    public void rebuild() {
        this.dirty = false;
        List<? extends Widget> next = this.state != null ? List.of(this.state.build(this)) : this.widget.childrenIn(this);
        BuildContext[] previous = this.children.toArray(BuildContext[]::new);
        boolean[] reused = new boolean[previous.length];
        this.children.clear();

        for (int i = 0; i < next.size(); i++) {
            Widget widget = next.get(i);
            BuildContext node = null;
            for (int j = 0; j < previous.length && node == null; j++) {
                Widget old = previous[j].widget;
                if (!reused[j] && old.getClass() == widget.getClass() && Objects.equals(old.key, widget.key) && (widget.key != null || i == j)) {
                    reused[j] = true;
                    node = previous[j];
                }
            }
            if (node != null) node.update(widget);
            else node = new BuildContext(this, widget);
            this.children.add(node);
        }

        for (int j = 0; j < previous.length; j++) if (!reused[j]) previous[j].unmount();
        for (BuildContext child : List.copyOf(this.children)) if (child.mounted) child.rebuild();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void update(Widget widget) {
        Widget old = this.widget;
        this.widget = widget;
        widget.mounted = this;
        if (this.state != null) {
            this.state.attach(this);
            ((WidgetState) this.state).didUpdateWidget((StatefulWidget) old);
        }
    }

    public void unmount() {
        this.mounted = false;
        DIRTY.remove(this);
        for (BuildContext child : this.children) child.unmount();
        if (this.state != null) this.state.dispose();
    }

    /** Marks this node for a rebuild at the end of the current change. */
    public void markDirty() {
        if (!this.mounted) return;
        this.dirty = true;
        DIRTY.add(this);
    }

    /** Runs a change; when the outermost change ends, rebuilds every node marked meanwhile. */
    public static void batch(Runnable change) {
        batchDepth++;
        try {
            change.run();
        } finally {
            batchDepth--;
        }
        // Dirty nodes rebuild at once when the outermost batch ends, whereas braid rebuilds them
        // on its next frame.
        if (batchDepth == 0) flush();
    }

    private static void flush() {
        batchDepth++;
        try {
            for (int guard = 0; !DIRTY.isEmpty(); guard++) {
                if (guard > 10_000) throw new IllegalStateException("braid stand-in: endless rebuild");
                BuildContext next = Collections.min(DIRTY, Comparator.comparingInt((BuildContext node) -> node.depth));
                DIRTY.remove(next);
                if (next.dirty && next.mounted) next.rebuild();
            }
        } finally {
            batchDepth--;
            DIRTY.clear();
        }
    }

    /** The nearest node from this one upwards that matches, or null. */
    public BuildContext ancestor(Predicate<BuildContext> test) {
        for (BuildContext node = this; node != null; node = node.parent) if (test.test(node)) return node;
        return null;
    }

    /** Visits this node and every node below it, depth first. */
    public void visit(Consumer<BuildContext> visitor) {
        visitor.accept(this);
        for (BuildContext child : List.copyOf(this.children)) child.visit(visitor);
    }
}
