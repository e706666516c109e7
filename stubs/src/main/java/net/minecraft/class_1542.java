// Stand-in for Minecraft's ItemEntity (class_1542).
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private UUID field_7200;
    private int pickupDelay, itemAge, health = 5;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(world, x, y, z, stack, world.field_9229.method_43058() * 0.2 - 0.1, 0.2, world.field_9229.method_43058() * 0.2 - 0.1);
    }
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        method_18800(vx, vy, vz);
        method_36456(world.field_9229.method_43057() * 360.0F);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }
    public void method_48349(class_1297 thrower) { field_7200 = thrower == null ? null : thrower.method_5667(); }
    public void method_6988() { pickupDelay = 10; }
    public void method_6982(int delay) { pickupDelay = delay; }

    @Override public boolean method_5643(class_1282 source, float amount) {
        // Unlike Minecraft, the item isn't asked whether this source can hurt it, so a
        // fire-resistant item's entity still loses health to fire.
        if (method_31481() || stack.method_7960()) return false;
        health = (int) (health - amount);
        if (health <= 0) {
            stack.method_7909().method_33261(this);
            method_31472();
        }
        return true;
    }

    /**
     * Velocity is never applied here, so the item stays where it spawned, while Minecraft moves it
     * with gravity and friction each tick.
     */
    @Override public void method_5773() {
        if (stack.method_7960()) { method_31472(); return; }
        super.method_5773();
        if (method_31481()) return;
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (++itemAge >= 6000) { method_31472(); return; }
        if (!method_37908().field_9236 && pickupDelay == 0)
            for (class_1657 p : method_37908().method_8390(class_1657.class, method_5829().method_1014(1.0), class_1297::method_5805)) {
                if (stack.method_7960()) break;
                p.method_31548().method_7394(stack);
            }
        if (stack.method_7960()) method_31472();
    }

    @Override protected void method_5652(class_2487 nbt) {
        nbt.method_10575("Health", (short) health);
        nbt.method_10575("Age", (short) itemAge);
        nbt.method_10575("PickupDelay", (short) pickupDelay);
        if (field_7200 != null) nbt.method_25927("Thrower", field_7200);
        if (!stack.method_7960()) nbt.method_10566("Item", stack.method_57358(class_5455.field_26733));
    }
    @Override protected void method_5749(class_2487 nbt) {
        health = nbt.method_10568("Health");
        itemAge = nbt.method_10568("Age");
        pickupDelay = nbt.method_10568("PickupDelay");
        field_7200 = nbt.method_25928("Thrower") ? nbt.method_25926("Thrower") : null;
        stack = class_1799.method_57359(class_5455.field_26733, nbt.method_10562("Item"));
    }
}
