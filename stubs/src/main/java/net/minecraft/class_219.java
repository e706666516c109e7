// Stand-in for Minecraft's RandomChanceLootCondition (class_219).
package net.minecraft;

public record class_219(class_5658 comp_1883) implements class_5341 {
    public static class_5341.class_210 method_932(float chance) { return () -> new class_219(class_44.method_32448(chance)); }
    public boolean test(class_47 context) { return context.method_294().method_43057() < comp_1883.method_366(context); }
}
