// Stand-in for Minecraft's NbtFloat (class_2494).
package net.minecraft;

public final class class_2494 extends class_2514 {
    private final float value;

    private class_2494(float value) { this.value = value; }

    public static class_2494 method_23244(float value) { return new class_2494(value); }
    public byte method_10711() { return field_33255; }
    public Number method_10702() { return value; }
}
