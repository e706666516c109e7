// Stand-in for Fabric API's ItemVariant: an item with its components, compared by item and components.
package net.fabricmc.fabric.api.transfer.v1.item;

import com.mojang.serialization.Codec;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;
import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_9323;

public interface ItemVariant extends TransferVariant<class_1792> {
    Codec<ItemVariant> CODEC = Codec.of(MinecraftEndecs.ITEM_STACK.xmap(ItemVariant::of, ItemVariant::toStack));

    static ItemVariant blank() {
        return ItemVariantImpl.BLANK;
    }

    static ItemVariant of(class_1799 stack) {
        return ItemVariantImpl.of(stack);
    }

    static ItemVariant of(class_1935 item) {
        return ItemVariantImpl.of(item.method_8389().method_7854());
    }

    default class_1792 getItem() {
        return getObject();
    }

    default class_1799 toStack() {
        return toStack(1);
    }

    class_1799 toStack(int count);

    class_9323 getComponentMap();
}
