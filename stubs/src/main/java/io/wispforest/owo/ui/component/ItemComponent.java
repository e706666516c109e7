// Stand-in for owo-lib's ItemComponent: keeps its stack; the drawing flags change nothing here.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;
import net.minecraft.class_1799;

public class ItemComponent implements Component {
    protected final class_1799 stack;

    protected ItemComponent(class_1799 stack) { this.stack = stack; }

    public class_1799 stack() { return stack; }

    public ItemComponent showOverlay(boolean showOverlay) { return this; }

    public ItemComponent setTooltipFromStack(boolean setTooltipFromStack) { return this; }
}
