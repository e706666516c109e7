// Stand-in for Minecraft's Direction (class_2350).
package net.minecraft;

import org.joml.Vector3f;

public enum class_2350 implements class_3542 {
    field_11033("down", 0, -1, 0, -1), field_11036("up", 0, 1, 0, -1), field_11043("north", 0, 0, -1, 2),
    field_11035("south", 0, 0, 1, 0), field_11039("west", -1, 0, 0, 1), field_11034("east", 1, 0, 0, 3);

    public static final class_3542.class_7292<class_2350> field_29502 = class_3542.method_28140(class_2350::values);
    private final String name;
    private final int dx, dy, dz, horizontal;

    class_2350(String name, int dx, int dy, int dz, int horizontal) { this.name = name; this.dx = dx; this.dy = dy; this.dz = dz; this.horizontal = horizontal; }

    public String method_15434() { return name; }
    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    public Vector3f method_23955() { return new Vector3f(dx, dy, dz); }
    public float method_10144() { return (horizontal & 3) * 90; }
    public class_2350 method_10153() { return values()[ordinal() ^ 1]; }
    public class_2350.class_2351 method_10166() { return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051; }
    /**
     * Minecraft throws IllegalStateException for up or down in both Y rotations; this stub returns
     * the direction unchanged.
     */
    public class_2350 method_10170() { return this == field_11033 || this == field_11036 ? this : method_10139(horizontal + 1); }
    public class_2350 method_10160() { return this == field_11033 || this == field_11036 ? this : method_10139(horizontal + 3); }

    public static class_2350 method_10139(int index) { for (class_2350 d : values()) if (d.horizontal == (index & 3)) return d; return field_11043; }
    public static class_2350 method_10150(double rotation) { return method_10139((int) Math.floor(rotation / 90.0 + 0.5) & 3); }

    public enum class_2351 {
        field_11048, field_11052, field_11051;

        public boolean method_10178() { return this == field_11052; }
        public boolean method_10179() { return this != field_11052; }
    }
}
