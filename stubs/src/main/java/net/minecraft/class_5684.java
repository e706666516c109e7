// Stand-in for Minecraft's TooltipComponent (class_5684).
package net.minecraft;

public interface class_5684 {
    int method_32661();
    int method_32664(class_327 textRenderer);
    default void method_32666(class_327 textRenderer, int x, int y, class_332 context) {}

    /** The game maps only its own bundle data here; other data has no component. */
    static class_5684 method_32663(class_5632 data) { throw new IllegalArgumentException("Unknown TooltipComponent"); }
}
