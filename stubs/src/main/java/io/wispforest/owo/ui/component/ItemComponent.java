// Stand-in for owo-lib's ItemComponent: keeps its stack and flags; draws nothing.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;
import net.minecraft.class_1799;

public class ItemComponent implements Component {
    protected class_1799 stack;
    protected boolean showOverlay, setTooltipFromStack;

    protected ItemComponent(class_1799 stack) { this.stack = stack; }

    public class_1799 stack() { return stack; }

    public ItemComponent stack(class_1799 stack) {
        this.stack = stack;
        return this;
    }

    public boolean showOverlay() { return showOverlay; }

    public ItemComponent showOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
        return this;
    }

    public boolean setTooltipFromStack() { return setTooltipFromStack; }

    public ItemComponent setTooltipFromStack(boolean setTooltipFromStack) {
        this.setTooltipFromStack = setTooltipFromStack;
        return this;
    }
}
