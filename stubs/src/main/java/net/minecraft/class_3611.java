// Stand-in for Minecraft's Fluid (class_3611).
package net.minecraft;

public abstract class class_3611 {
    private final class_3610 defaultState = new class_3610(this);

    public class_3610 method_15785() { return defaultState; }
    /**
     * Zero by default here; the game's Fluid leaves this abstract.
     */
    public int method_15789(class_4538 world) { return 0; }
    @Override public String toString() { return String.valueOf(class_7923.field_41173.method_10221(this)); }
}
