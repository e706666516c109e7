// Stand-in for owo-lib braid's TextBox: builds an EditableText.
package io.wispforest.owo.braid.widgets.textinput;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.widget.StatelessWidget;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.function.Consumer;

public class TextBox extends StatelessWidget {
    public final TextEditingController controller;
    public final Consumer<EditableText> setup;

    public TextBox(TextEditingController controller, Consumer<EditableText> setup) {
        this.controller = controller;
        this.setup = setup;
    }

    @Override
    public Widget build(BuildContext context) {
        return new EditableText(this.controller, this.setup);
    }
}
