// Stand-in for Minecraft's Fluids (class_3612).
package net.minecraft;

public class class_3612 {
    public static final class_3611 field_15906 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("empty"), new class_3611() {});
    public static final class_3609 field_15910 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("water"), new class_3609(5) {});
    /**
     * Lava always ticks every 30 here; the game uses 10 in ultrawarm dimensions.
     */
    public static final class_3609 field_15908 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("lava"), new class_3609(30) {});
}
