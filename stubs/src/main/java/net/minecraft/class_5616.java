// Stand-in for Minecraft's BlockEntityRendererFactories (class_5616).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5616 {
    /** Stand-in internal: the registered factories by block entity type. */
    public static final Map<class_2591<?>, class_5614<?>> FACTORIES = new HashMap<>();

    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) { FACTORIES.put(type, factory); }
}
