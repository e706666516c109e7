/*
 * Narrows item storage pages to items whose class is class_1747, with their own color and mixColor
 * returning true for every stack. The nested abstract attribute-page base is compatible only with
 * instances of this page type, subclasses included.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1747;
import net.minecraft.class_1799;

public class BlockStorageTypePage extends ItemStorageTypePage {
    public BlockStorageTypePage(String name) {
        super(name);
    }

    @Override
    public int getColor() {
        return 0x444440;
    }

    @Override
    public boolean mixColor(class_1799 stack) {
        return true;
    }

    @Override
    public boolean canInsert(ItemVariant book, ItemVariant resource) {
        // The inherited item-page rules, including the nesting check, run first; because of
        // short-circuiting, the class_1747 test runs only when they pass.
        return super.canInsert(book, resource) && (resource.getItem() instanceof class_1747);
    }

    public static abstract class BlockStorageAttributePage extends StorageAttributePage {
        public BlockStorageAttributePage(String name) {
            super(name);
        }

        @Override
        public boolean isCompatibleWith(TypePageItem page) {
            return page instanceof BlockStorageTypePage;
        }
    }
}
