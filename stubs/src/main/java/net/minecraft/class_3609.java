// Stand-in for Minecraft's FlowableFluid (class_3609).
package net.minecraft;

public abstract class class_3609 extends class_3611 {
    private final class_3610 falling = new class_3610(this);
    private final int tickRate;

    protected class_3609(int tickRate) { this.tickRate = tickRate; }

    public class_3610 method_15729(boolean falling) { return falling ? this.falling : method_15785(); }
    /**
     * The world is ignored; the game's lava ticks faster in ultrawarm dimensions.
     */
    @Override public int method_15789(class_4538 world) { return tickRate; }
}
