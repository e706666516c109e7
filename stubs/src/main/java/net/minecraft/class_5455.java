// Stand-in for Minecraft's DynamicRegistryManager (class_5455).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    class_5455.class_6890 field_26733 = new class_6890() {};

    @SuppressWarnings("unchecked")
    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) { return (class_2378<E>) class_7923.byKey(key); }

    public interface class_6890 extends class_5455 {}
}
