// Stand-in for Minecraft's RegistryByteBuf (class_9129).
package net.minecraft;

public class class_9129 extends class_2540 {
    public class_9129() {}
    /**
     * The registry manager is dropped here; Minecraft's buffer keeps it for writing registry
     * entries.
     */
    public class_9129(class_5455 registryManager) {}
}
