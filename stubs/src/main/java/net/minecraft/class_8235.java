// Stand-in for Minecraft's RedstoneView (class_8235).
package net.minecraft;

public interface class_8235 extends class_1922 {
    /**
     * Only the power that the neighbouring block's state itself reports; the game also lets a
     * solid block pass on strong power it receives.
     */
    default int method_49808(class_2338 pos, class_2350 direction) { return method_8320(pos).method_26195(this, pos, direction); }
    default boolean method_49803(class_2338 pos) {
        for (class_2350 d : class_2350.values()) if (method_49808(pos.method_10093(d), d) > 0) return true;
        return false;
    }
    default int method_49804(class_2338 pos) {
        int max = 0;
        for (class_2350 d : class_2350.values()) max = Math.max(max, method_49808(pos.method_10093(d), d));
        return max;
    }
}
