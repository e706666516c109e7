// Stand-in for Minecraft's DynamicRegistryManager (class_5455).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    class_5455.class_6890 field_26733 = new class_6890() {};

    public interface class_6890 extends class_5455 {}
}
