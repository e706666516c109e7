// Stand-in for Minecraft's DataComponentTypes (class_9334).
package net.minecraft;

import com.mojang.serialization.Codec;
import io.wispforest.endec.Endec;
import java.util.function.UnaryOperator;

public class class_9334 {
    public static final class_9331<Integer> field_50071 = register("max_stack_size", b -> b.method_57881(Codec.INT));
    public static final class_9331<class_2561> field_49631 = register("custom_name", b -> b.method_57881(() -> Endec.STRING.xmap(class_2561::method_43470, class_2561::getString)));
    public static final class_9331<class_1814> field_50073 = register("rarity", b -> b.method_57881(() -> Endec.forEnum(class_1814.class)));
    /**
     * Food has no codec, so it skips serialization here. The game's food type has one and is
     * saved.
     */
    public static final class_9331<class_4174> field_50075 = register("food", b -> b);
    public static final class_9331<class_9279> field_49611 = register("block_entity_data", b -> b.method_57881(class_9279.field_49303));

    private static <T> class_9331<T> register(String id, UnaryOperator<class_9331.class_9332<T>> builder) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id), builder.apply(class_9331.method_57873()).method_57880());
    }
}
