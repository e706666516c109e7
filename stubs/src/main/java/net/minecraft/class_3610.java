// Stand-in for Minecraft's FluidState (class_3610).
package net.minecraft;

public class class_3610 {
    private final class_3611 fluid;

    class_3610(class_3611 fluid) { this.fluid = fluid; }

    public class_3611 method_15772() { return fluid; }
    /**
     * Always air here; the game gives the fluid's block.
     */
    public class_2680 method_15759() { return class_2246.field_10124.method_9564(); }
}
