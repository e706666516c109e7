// Stand-in for owo-lib's Components factory.
package io.wispforest.owo.ui.component;

import net.minecraft.class_1799;

public final class Components {
    private Components() {}

    public static ItemComponent item(class_1799 stack) { return new ItemComponent(stack); }
}
