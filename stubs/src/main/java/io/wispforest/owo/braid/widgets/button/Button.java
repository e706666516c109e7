// Stand-in for owo-lib braid's Button.
package io.wispforest.owo.braid.widgets.button;

import io.wispforest.owo.braid.framework.widget.Widget;

public class Button extends Widget {
    public final boolean active;
    public final Runnable onClick;

    public Button(boolean active, Runnable onClick, Widget child) {
        super(child);
        this.active = active;
        this.onClick = onClick;
    }

    public Button(Runnable onClick, Widget child) {
        this(true, onClick, child);
    }

    /** Stand-in helper: a click runs the action when the button is active. */
    public boolean click() {
        if (this.active) this.onClick.run();
        return this.active;
    }
}
