// Stand-in for Minecraft's HandledScreens (class_3929).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    /**
     * A second registration for the same type silently replaces the first here; Minecraft throws
     * instead.
     */
    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type, class_3929.class_3930<M, U> provider) { PROVIDERS.put(type, provider); }

    /** Stand-in internal: the screen the registered provider creates for the handler, or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_437 stand$create(class_3917<?> type, class_1703 handler, class_1661 inventory, class_2561 title) {
        class_3930 provider = PROVIDERS.get(type);
        return provider == null ? null : (class_437) provider.create(handler, inventory, title);
    }

    @FunctionalInterface
    public interface class_3930<T extends class_1703, U extends class_437 & class_3936<T>> {
        U create(T handler, class_1661 inventory, class_2561 title);
    }
}
