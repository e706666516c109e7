// Stand-in for owo-lib braid's Checkbox.
package io.wispforest.owo.braid.widgets.checkbox;

import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.function.Consumer;

public class Checkbox extends Widget {
    public final boolean checked;
    public final Consumer<Boolean> onChanged;

    /**
     * Nothing clicks here, so onChanged never fires by itself, unlike braid.
     */
    public Checkbox(boolean checked, Consumer<Boolean> onChanged) {
        this.checked = checked;
        this.onChanged = onChanged;
    }
}
