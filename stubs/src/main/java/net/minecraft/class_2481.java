// Stand-in for Minecraft's NbtByte (class_2481).
package net.minecraft;

public final class class_2481 extends class_2514 {
    private final byte value;

    public static final class_2481 field_21026 = new class_2481((byte) 0), field_21027 = new class_2481((byte) 1);

    public static class_2481 method_23234(boolean value) { return value ? field_21027 : field_21026; }
    private class_2481(byte value) { this.value = value; }

    /**
     * Makes a new tag each call; Minecraft caches all 256 byte values.
     */
    public static class_2481 method_23233(byte value) { return new class_2481(value); }
    public byte method_10711() { return field_33251; }
    public Number method_10702() { return value; }
}
