/*
 * A storage page for ItemVariant resources under VariantType.ITEM that starts from 4 base types.
 * Its insertion check rejects items failing method_31568 before deferring to StorageTypePage. The
 * block and food pages add their own filters on top of it.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.item.ItemSettings;
import dev.bralabex.arcane_repo.library.VariantType;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;

public class ItemStorageTypePage extends StorageTypePage<ItemVariant> {
    public ItemStorageTypePage(String name) {
        super(VariantType.ITEM, new ItemSettings(), name);
    }

    @Override
    public int getColor() {
        return 0x21B800;
    }

    @Override
    protected int getBaseTypes() {
        return 4;
    }

    @Override
    public boolean canInsert(ItemVariant book, ItemVariant resource) {
        // Items that may not be nested inside other containers are rejected
        if(!resource.getItem().method_31568())
            return false;

        return super.canInsert(book, resource);
    }
}
