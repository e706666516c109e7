// Stand-in for Minecraft's BookModel (class_557): keeps its page angles; draws nothing.
package net.minecraft;

public class class_557 {
    private final class_630 root;
    private float pageTurn, leftFlip, rightFlip, open;

    public class_557(class_630 root) { this.root = root; }

    public void method_17073(float pageTurningSpeed, float leftFlipAmount, float rightFlipAmount, float pageTurnAmount) { pageTurn = pageTurningSpeed; leftFlip = leftFlipAmount; rightFlip = rightFlipAmount; open = pageTurnAmount; }
    public void method_24184(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {}
}
