// Stand-in for Minecraft's ParticleTypes (class_2398).
package net.minecraft;

public class class_2398 {
    public static final class_2400 field_11215 = register("enchant");
    public static final class_2400 field_22246 = register("soul_fire_flame");
    public static final class_2400 field_22247 = register("soul");

    private static class_2400 register(String id) { return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656(id), new class_2400(false)); }
}
