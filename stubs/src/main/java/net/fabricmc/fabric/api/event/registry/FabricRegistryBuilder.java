// Stand-in for Fabric API's FabricRegistryBuilder: the registry is used as built.
package net.fabricmc.fabric.api.event.registry;

import net.minecraft.class_2385;

public final class FabricRegistryBuilder<T, R extends class_2385<T>> {
    private final R registry;

    private FabricRegistryBuilder(R registry) {
        this.registry = registry;
    }

    public static <T, R extends class_2385<T>> FabricRegistryBuilder<T, R> from(R registry) {
        return new FabricRegistryBuilder<>(registry);
    }

    /**
     * Returns the registry as is, where Fabric's also registers it in the root registry.
     */
    public R buildAndRegister() {
        return registry;
    }
}
