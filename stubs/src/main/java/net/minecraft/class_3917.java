// Stand-in for Minecraft's ScreenHandlerType (class_3917).
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    /**
     * Drops the feature set Minecraft's ScreenHandlerType keeps.
     */
    public class_3917(class_3917.class_3918<T> factory, class_7699 requiredFeatures) { this.factory = factory; }

    public T method_17390(int syncId, class_1661 playerInventory) { return factory.create(syncId, playerInventory); }

    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
