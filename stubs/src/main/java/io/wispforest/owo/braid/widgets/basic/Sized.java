// Stand-in for owo-lib braid's Sized.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.core.Size;

import org.jetbrains.annotations.Nullable;

import io.wispforest.owo.braid.framework.widget.Widget;

public class Sized extends Widget {
    public final @Nullable Double width;
    public final @Nullable Double height;

    public Sized(@Nullable Double width, @Nullable Double height, Widget child) {
        super(child);
        this.width = width;
        this.height = height;
    }

    public Sized(double width, double height, Widget child) {
        this(Double.valueOf(width), Double.valueOf(height), child);
    }

    public Sized(Size size, Widget child) {
        this(size.width(), size.height(), child);
    }
}
