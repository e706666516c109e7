// Stand-in for owo-lib braid's Widget.
package io.wispforest.owo.braid.framework.widget;

import io.wispforest.owo.braid.framework.BuildContext;

import java.util.List;

public abstract class Widget {
    /** The child widgets given to the constructor (empty for widgets that build theirs). */
    public final List<Widget> children;
    public Key key;
    /** The node this widget was last built into (stand-in helper). */
    public BuildContext mounted;

    protected Widget() {
        this.children = List.of();
    }

    protected Widget(Widget... children) {
        this(List.of(children));
    }

    protected Widget(List<? extends Widget> children) {
        this.children = List.copyOf(children);
    }

    public Widget key(Key key) {
        this.key = key;
        return this;
    }

    /** Stand-in hook: the widgets this one places below itself when built. */
    public List<? extends Widget> childrenIn(BuildContext context) {
        return this.children;
    }
}
