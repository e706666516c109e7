// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory (class_747).
package net.minecraft;

public final class class_747 implements class_3908 {
    private final class_1270 factory;
    private final class_2561 name;

    public class_747(class_1270 factory, class_2561 name) { this.factory = factory; this.name = name; }

    public class_2561 method_5476() { return name; }
    public class_1703 method_17357(int syncId, class_1661 playerInventory, class_1657 player) { return factory.method_17357(syncId, playerInventory, player); }
}
