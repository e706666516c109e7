// Stand-in for owo-lib braid's ComboBox.
package io.wispforest.owo.braid.widgets.combobox;

import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public class ComboBox<T> extends Widget {
    public final Function<T, class_2561> optionToName;
    public final List<T> options;
    public final T selectedOption;
    public final Consumer<T> onSelect;

    /**
     * No dropdown opens here, so onSelect fires only when called directly.
     */
    public ComboBox(Function<T, class_2561> optionToName, List<T> options, T selectedOption, Consumer<T> onSelect) {
        this.optionToName = optionToName;
        this.options = options;
        this.selectedOption = selectedOption;
        this.onSelect = onSelect;
    }
}
