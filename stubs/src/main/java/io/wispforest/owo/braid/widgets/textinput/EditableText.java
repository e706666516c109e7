// Stand-in for owo-lib braid's EditableText.
package io.wispforest.owo.braid.widgets.textinput;

import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.function.BinaryOperator;
import java.util.function.Consumer;

import net.minecraft.class_2561;

public class EditableText extends Widget {
    public final TextEditingController controller;
    public boolean singleLine;
    public boolean autoFocus;
    public boolean textShadow;
    public class_2561 placeholder;
    /** (old value, new value) → the value to keep. */
    public BinaryOperator<TextEditingValue> formatter;

    public EditableText(TextEditingController controller, Consumer<EditableText> setup) {
        this.controller = controller;
        setup.accept(this);
    }

    public EditableText singleLine() {
        this.singleLine = true;
        return this;
    }

    public EditableText autoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public EditableText textShadow(boolean textShadow) {
        this.textShadow = textShadow;
        return this;
    }

    public EditableText placeholder(class_2561 placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public EditableText formatter(BinaryOperator<TextEditingValue> formatter) {
        this.formatter = formatter;
        return this;
    }

    /** Stand-in helper: the user's edit leaves this text, caret at its end (formatter applied). */
    public void input(String text) {
        if (this.singleLine) text = text.replace("\n", "");
        TextEditingValue value = new TextEditingValue(text, TextSelection.collapsed(text.length()));
        if (this.formatter != null) value = this.formatter.apply(this.controller.value(), value);
        this.controller.setValue(value);
    }
}
