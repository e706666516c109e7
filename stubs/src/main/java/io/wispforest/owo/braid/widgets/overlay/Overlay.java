// Stand-in for owo-lib braid's Overlay: its child with the added entries stacked above it.
package io.wispforest.owo.braid.widgets.overlay;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.instance.WidgetInstance;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.Key;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.Transform;
import io.wispforest.owo.braid.widgets.stack.Stack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class Overlay extends StatefulWidget {
    public final Widget child;

    public Overlay(Widget child) {
        this.child = child;
    }

    @Override
    public WidgetState<Overlay> createState() {
        return new State();
    }

    public static State of(BuildContext context) {
        BuildContext node = context.ancestor(it -> it.state instanceof State);
        if (node == null) throw new IllegalStateException("No Overlay above this context");
        return (State) node.state;
    }

    public static class State extends WidgetState<Overlay> {
        public final List<OverlayEntry> entries = new ArrayList<>();

        public OverlayEntry add(OverlayEntryBuilder builder) {
            OverlayEntry entry = new OverlayEntry(this, builder);
            this.setState(() -> this.entries.add(entry));
            return entry;
        }

        /** Each entry is placed at its relative position and keyed, so it keeps its state when others go. */
        @Override
        public Widget build(BuildContext context) {
            List<Widget> layers = new ArrayList<>();
            layers.add(this.widget().child);
            for (OverlayEntry entry : this.entries) {
                var position = entry.builder.position;
                WidgetInstance.Position origin = position.context().instance().computeGlobalPosition();
                Matrix4f at = new Matrix4f().translation((float) (origin.x() + position.x()), (float) (origin.y() + position.y()), 0);
                layers.add(new Transform(at, entry.builder.widget).key(Key.of("overlay-entry#" + entry.id)));
            }
            return new Stack(layers);
        }
    }
}
