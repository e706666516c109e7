// Stand-in for Minecraft's BookModel (class_557): draws nothing.
package net.minecraft;

public class class_557 {
    public class_557(class_630 root) {}

    /**
     * All four angles are ignored, so nothing moves; the game's model turns its covers and pages
     * with them.
     */
    public void method_17073(float pageTurningSpeed, float leftFlipAmount, float rightFlipAmount, float pageTurnAmount) {}
    public void method_24184(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {}
}
