// Stand-in for Minecraft's HungerManager (class_1702).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;

    public int method_7586() { return foodLevel; }
    public void method_7580(int foodLevel) { this.foodLevel = foodLevel; }
    public boolean method_7587() { return foodLevel < 20; }
    /**
     * This stub ignores saturation, unlike Minecraft, which also raises the saturation level.
     */
    public void method_7585(int nutrition, float saturation) { foodLevel = class_3532.method_15340(nutrition + foodLevel, 0, 20); }
    public void method_7579(class_4174 food) { method_7585(food.comp_2491(), food.comp_2492()); }
}
