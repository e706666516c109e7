// Stand-in for owo-lib's NbtEndec: endecs for raw NBT elements (carried through the endec tree as is).
package io.wispforest.owo.serialization.format.nbt;

import io.wispforest.endec.Endec;
import net.minecraft.class_2487;
import net.minecraft.class_2520;

public final class NbtEndec {
    public static final Endec<class_2520> ELEMENT = Endec.of(
        (ctx, serializer, element) -> serializer.writeValue(NbtDeserializer.toTree(element)),
        (ctx, deserializer) -> NbtSerializer.toNbt(deserializer.readValue()));

    public static final Endec<class_2487> COMPOUND = ELEMENT.xmap(element -> (class_2487) element, compound -> compound);

    private NbtEndec() {}
}
