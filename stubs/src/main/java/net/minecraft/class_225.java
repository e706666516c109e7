// Stand-in for Minecraft's RandomChanceWithEnchantedBonusLootCondition (class_225); no enchantments exist, so the base chance applies.
package net.minecraft;

public record class_225(float comp_2650, float comp_2651) implements class_5341 {
    public static class_5341.class_210 method_953(class_7225.class_7874 registries, float chance, float lootingMultiplier) { return () -> new class_225(chance, lootingMultiplier); }
    public boolean test(class_47 context) { return context.method_294().method_43057() < comp_2650; }
}
