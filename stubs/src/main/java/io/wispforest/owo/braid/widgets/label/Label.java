// Stand-in for owo-lib braid's Label.
package io.wispforest.owo.braid.widgets.label;

import io.wispforest.owo.braid.core.Alignment;
import io.wispforest.owo.braid.framework.widget.Widget;

import net.minecraft.class_2561;

public class Label extends Widget {
    public final LabelStyle style;
    public final boolean softWrap;
    public final class_2561 text;

    public Label(LabelStyle style, boolean softWrap, class_2561 text) {
        this.style = style;
        this.softWrap = softWrap;
        this.text = text;
    }

    public Label(class_2561 text) {
        this(new LabelStyle(Alignment.CENTER, null, null, false), false, text);
    }
}
