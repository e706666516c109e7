// Stand-in for owo-lib braid's BraidScreen: builds its widget tree when opened; nothing is drawn.
package io.wispforest.owo.braid.core;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;

public class BraidScreen extends class_437 {
    public final Widget rootWidget;
    private BuildContext root;

    public BraidScreen(Widget rootWidget) {
        this.rootWidget = rootWidget;
    }

    /** Screen init: builds the tree (under a root Overlay) the first time. */
    @Override
    public void method_25423(class_310 client, int width, int height) {
        super.method_25423(client, width, height);
        if (this.root == null) BuildContext.batch(() -> {
            this.root = new BuildContext(null, new Overlay(this.rootWidget));
            this.root.rebuild();
        });
    }

    /** Close: disposes the states; the built tree stays readable. */
    @Override
    public void method_25419() {
        if (this.root != null && this.root.mounted) this.root.unmount();
        super.method_25419();
    }

    /** Every widget in the built tree, depth first. */
    public List<Widget> builtWidgets() {
        List<Widget> widgets = new ArrayList<>();
        if (this.root != null) this.root.visit(node -> widgets.add(node.widget));
        return widgets;
    }

    public <W extends Widget> List<W> find(Class<W> type) {
        return this.builtWidgets().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
