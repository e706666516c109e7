// Stand-in for Minecraft's UniformLootNumberProvider (class_5662).
package net.minecraft;

public record class_5662(class_5658 comp_2936, class_5658 comp_2937) implements class_5658 {
    public static class_5662 method_32462(float min, float max) { return new class_5662(class_44.method_32448(min), class_44.method_32448(max)); }
    public float method_366(class_47 context) {
        float min = comp_2936.method_366(context), max = comp_2937.method_366(context);
        return min >= max ? min : min + context.method_294().method_43057() * (max - min);
    }
    @Override public int method_32454(class_47 context) { return context.method_294().method_39332(comp_2936.method_32454(context), comp_2937.method_32454(context)); }
}
