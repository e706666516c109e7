// Stand-in for owo-lib braid's TextEditingController.
package io.wispforest.owo.braid.widgets.textinput;

import java.util.ArrayList;
import java.util.List;

public class TextEditingController {
    private final List<Runnable> listeners = new ArrayList<>();
    private TextEditingValue value = new TextEditingValue("", TextSelection.collapsed(0));

    public TextEditingValue value() {
        return this.value;
    }

    /** Stores the value; listeners hear of it when it differs from the old one. */
    public void setValue(TextEditingValue value) {
        if (value.equals(this.value)) return;
        this.value = value;
        for (Runnable listener : List.copyOf(this.listeners)) listener.run();
    }

    public void addListener(Runnable listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        this.listeners.remove(listener);
    }
}
