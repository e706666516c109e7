// Stand-in for Minecraft's VoxelShapes (class_259).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_259 {
    private static final class_265 EMPTY = of(List.of());
    private static final class_265 FULL = method_1081(0, 0, 0, 1, 1, 1);

    static class_265 of(List<class_238> boxes) {
        List<class_238> copy = List.copyOf(boxes);
        return new class_265() { public List<class_238> method_1090() { return copy; } };
    }

    public static class_265 method_1073() { return EMPTY; }
    public static class_265 method_1077() { return FULL; }
    /**
     * No min-max check; Minecraft throws IllegalArgumentException.
     */
    public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) { return of(List.of(new class_238(x1, y1, z1, x2, y2, z2))); }
    public static class_265 method_1084(class_265 first, class_265 second) { return method_17786(first, second); }
    /**
     * Concatenates box lists without merging overlaps; Minecraft simplifies the union.
     */
    public static class_265 method_17786(class_265 first, class_265... others) {
        List<class_238> boxes = new ArrayList<>(first.method_1090());
        for (class_265 s : others) boxes.addAll(s.method_1090());
        return of(boxes);
    }
}
