/*
 * Narrows item storage pages to stacks that carry a field_50075 data component, and gives them
 * their own color. The nested abstract attribute-page base pairs only with instances of this page
 * type.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_9334;

public class FoodStorageTypePage extends ItemStorageTypePage {
    public FoodStorageTypePage(String name) {
        super(name);
    }

    @Override
    public int getColor() {
        return 0x8814;
    }

    @Override
    public boolean canInsert(ItemVariant book, ItemVariant resource) {
        // An item is accepted only when the inherited item-page checks pass and its component map
        // gives a non-null field_50075 entry.
        return super.canInsert(book, resource) && (resource.getComponentMap().method_57829(class_9334.field_50075) != null);
    }

    public static abstract class FoodStorageAttributePage extends StorageAttributePage {
        public FoodStorageAttributePage(String name) {
            super(name);
        }

        @Override
        public boolean isCompatibleWith(TypePageItem page) {
            return page instanceof FoodStorageTypePage;
        }
    }
}
