// Stand-in for Minecraft's ConstantLootNumberProvider (class_44).
package net.minecraft;

public record class_44(float comp_1962) implements class_5658 {
    public static class_44 method_32448(float value) { return new class_44(value); }
    public float method_366(class_47 context) { return comp_1962; }
}
