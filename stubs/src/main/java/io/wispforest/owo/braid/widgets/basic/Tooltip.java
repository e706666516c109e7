// Stand-in for owo-lib braid's Tooltip.
package io.wispforest.owo.braid.widgets.basic;

import java.util.List;

import net.minecraft.class_2561;

import io.wispforest.owo.braid.framework.widget.Widget;

public class Tooltip extends Widget {
    public final List<class_2561> text;

    /**
     * Nothing shows on hover here, unlike braid.
     */
    public Tooltip(List<class_2561> text, Widget child) {
        super(child);
        this.text = text;
    }
}
