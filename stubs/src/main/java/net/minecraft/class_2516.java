// Stand-in for Minecraft's NbtShort (class_2516).
package net.minecraft;

public final class class_2516 extends class_2514 {
    private final short value;

    private class_2516(short value) { this.value = value; }

    /**
     * Uncached, unlike Minecraft for -128 to 1024.
     */
    public static class_2516 method_23254(short value) { return new class_2516(value); }
    public byte method_10711() { return field_33252; }
    public Number method_10702() { return value; }
}
