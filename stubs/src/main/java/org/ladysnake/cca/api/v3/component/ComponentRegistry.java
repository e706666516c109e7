// Stand-in for Cardinal Components API's ComponentRegistry.
package org.ladysnake.cca.api.v3.component;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class ComponentRegistry {
    private static final Map<class_2960, ComponentKey<?>> KEYS = new HashMap<>();

    private ComponentRegistry() {}

    @SuppressWarnings("unchecked")
    public static synchronized <C extends Component> ComponentKey<C> getOrCreate(class_2960 id, Class<C> componentClass) {
        ComponentKey<?> key = KEYS.computeIfAbsent(id, it -> new ComponentKey<>(it, componentClass));
        if (key.getComponentClass() != componentClass) throw new IllegalStateException("Component " + id + " already registered with " + key.getComponentClass());
        return (ComponentKey<C>) key;
    }
}
