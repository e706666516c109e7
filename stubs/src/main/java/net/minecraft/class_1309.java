// Stand-in for Minecraft's LivingEntity (class_1309).
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health = 20.0F;
    private class_1268 activeHand = class_1268.field_5808;
    private class_1799 activeItemStack = class_1799.field_8037;
    private int itemUseTimeLeft;
    public int field_6008;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) { super(type, world); }

    public void method_6033(float health) { this.health = class_3532.method_15363(health, 0.0F, method_6063()); }
    /**
     * Fixed at 20 in this stub, where Minecraft reads the max-health attribute.
     */
    public float method_6063() { return 20.0F; }
    public boolean method_6084() { return health <= 0.0F; }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    protected void setEquipment(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public void method_5673(class_1304 slot, class_1799 stack) { class_1799 old = method_6118(slot); setEquipment(slot, stack); method_6116(slot, old, stack); }
    public void method_6116(class_1304 slot, class_1799 oldStack, class_1799 newStack) {}
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeItemStack = stack;
        activeHand = hand;
        itemUseTimeLeft = stack.method_7935(this);
    }
    public boolean method_6115() { return !activeItemStack.method_7960(); }
    public void method_6021() { activeItemStack = class_1799.field_8037; itemUseTimeLeft = 0; }
    public void method_6075() {
        if (method_6115()) activeItemStack.method_7909().method_7840(activeItemStack, method_37908(), this, itemUseTimeLeft);
        method_6021();
    }
    protected void method_6040() {
        if (!method_6115()) return;
        class_1799 result = activeItemStack.method_7910(method_37908(), this);
        if (result != activeItemStack) method_6122(activeHand, result);
        method_6021();
    }

    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        stack.method_57008(1, this);
        if (stack.method_7960() && food.comp_2794().isPresent()) return food.comp_2794().get().method_7972();
        return stack;
    }

    @Override public boolean method_5643(class_1282 source, float amount) {
        // Within 10 ticks of a hit any further damage is refused here, where Minecraft still
        // applies the part above the last hit's amount.
        if (method_31481() || method_6084() || field_6008 > 10) return false;
        field_6008 = 20;
        method_6033(health - amount);
        // Removed at once here, where Minecraft runs its death handling and removes the body after
        // a 20-tick death animation.
        if (method_6084()) method_5650(class_1297.class_5529.field_26998);
        return true;
    }

    @Override public void method_5773() {
        super.method_5773();
        if (field_6008 > 0) field_6008--;
        if (method_6115()) {
            if (method_5998(activeHand) != activeItemStack) method_6075();
            else if (--itemUseTimeLeft <= 0) method_6040();
        }
    }
}
