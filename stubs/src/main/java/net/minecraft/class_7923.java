// Stand-in for Minecraft's Registries (class_7923).
package net.minecraft;

import com.mojang.serialization.Lifecycle;

public class class_7923 {
    public static final class_2370<class_2378<?>> field_41167 = new class_2370<>(class_5321.method_29180(class_2960.method_60656("root")), Lifecycle.stable());
    public static final class_7922<class_3611> field_41173 = defaulted(class_7924.field_41270, "empty");
    public static final class_7922<class_2248> field_41175 = defaulted(class_7924.field_41254, "air");
    public static final class_7922<class_1299<?>> field_41177 = defaulted(class_7924.field_41266, "pig");
    public static final class_7922<class_1792> field_41178 = defaulted(class_7924.field_41197, "air");
    public static final class_2378<class_2396<?>> field_41180 = simple(class_7924.field_41210);
    public static final class_2378<class_2591<?>> field_41181 = simple(class_7924.field_41255);
    public static final class_2378<class_3917<?>> field_41187 = simple(class_7924.field_41207);
    public static final class_2378<class_9331<?>> field_49658 = simple(class_7924.field_49659);
    public static final class_2378<class_3414> field_41172 = simple(class_7924.field_41225);
    public static final class_2378<class_1865<?>> field_41189 = simple(class_7924.field_41216);

    private static <T> class_2370<T> simple(class_5321<? extends class_2378<T>> key) { return addToRoot(key, new class_2370<>(key, Lifecycle.stable())); }
    private static <T> class_2348<T> defaulted(class_5321<? extends class_2378<T>> key, String defaultId) { return addToRoot(key, new class_2348<>(defaultId, key, Lifecycle.stable())); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R extends class_2370<?>> R addToRoot(class_5321<?> key, R registry) {
        field_41167.add((class_5321) class_5321.method_29179((class_5321) field_41167.method_30517(), key.method_29177()), registry);
        return registry;
    }
}
