// Stand-in for Minecraft's RegistryByteBuf (class_9129).
package net.minecraft;

public class class_9129 extends class_2540 {
    private final class_5455 registryManager;

    public class_9129() { this(class_5455.field_26733); }
    public class_9129(class_5455 registryManager) { this.registryManager = registryManager == null ? class_5455.field_26733 : registryManager; }

    public class_5455 method_56349() { return registryManager; }
}
