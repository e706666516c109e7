// Stand-in for Fabric API's ItemStorage.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_2350;
import org.jetbrains.annotations.Nullable;

public final class ItemStorage {
    public static final BlockApiLookup<Storage<ItemVariant>, @Nullable class_2350> SIDED = BlockApiLookup.create();

    private ItemStorage() {
    }
}
