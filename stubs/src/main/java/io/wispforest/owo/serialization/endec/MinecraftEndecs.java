// Stand-in for owo-lib's MinecraftEndecs.
package io.wispforest.owo.serialization.endec;

import io.wispforest.endec.Endec;
import io.wispforest.owo.serialization.CodecUtils;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2960;

import java.util.List;

public final class MinecraftEndecs {
    private MinecraftEndecs() {}

    /** "namespace:path"; a bare path is in the minecraft namespace. */
    public static final Endec<class_2960> IDENTIFIER = Endec.STRING.xmap(s -> {
        int colon = s.indexOf(':');
        return colon < 0 ? class_2960.method_60656(s) : class_2960.method_60655(s.substring(0, colon), s.substring(colon + 1));
    }, id -> id.method_12836() + ":" + id.method_12832());

    public static final Endec<class_2338> BLOCK_POS = Endec.INT.listOf().xmap(
        l -> new class_2338(l.get(0), l.get(1), l.get(2)), pos -> List.of(pos.method_10263(), pos.method_10264(), pos.method_10260()));

    public static final Endec<class_243> VEC3D = Endec.DOUBLE.listOf().xmap(
        l -> new class_243(l.get(0), l.get(1), l.get(2)), v -> List.of(v.field_1352, v.field_1351, v.field_1350));

    /** ItemStack.OPTIONAL_CODEC, looked up on use (the item stack class may still be initialising here). */
    public static final Endec<class_1799> ITEM_STACK = Endec.of(
        (ctx, s, stack) -> CodecUtils.toEndec(class_1799.field_49266).encode(ctx, s, stack),
        (ctx, d) -> CodecUtils.toEndec(class_1799.field_49266).decode(ctx, d));

    /** An entry written as its id; unknown ids decode to what the registry returns for them. */
    public static <T> Endec<T> ofRegistry(class_2378<T> registry) {
        return IDENTIFIER.xmap(registry::method_10223, registry::method_10221);
    }
}
