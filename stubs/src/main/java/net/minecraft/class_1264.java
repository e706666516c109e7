// Stand-in for Minecraft's ItemScatterer (class_1264).
package net.minecraft;

public class class_1264 {
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        while (!stack.method_7960()) {
            // Each split-off part spawns at x, y and z plus 0.5 with the item entity's own random
            // velocity, unlike Minecraft, which scatters the parts at random spots within the
            // block and gives them their own velocity.
            class_1542 entity = new class_1542(world, x + 0.5, y + 0.5, z + 0.5, stack.method_7971(world.field_9229.method_43048(21) + 10));
            world.method_8649(entity);
        }
    }
}
