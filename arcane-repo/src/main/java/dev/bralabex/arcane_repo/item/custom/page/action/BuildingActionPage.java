/*
 * Lets a book place a block from its own storage when used on a block. It takes one item from the
 * first slot of the book's BlockStorageTypePage storage inside an outer Fabric transaction and
 * passes it to that item's class_1747 method_7712 call through a ProxiedItemPlacementContext. The
 * extraction only sticks if the result passes method_23665; otherwise closing the transaction
 * rolls it back, and the item stays in storage.
 */
package dev.bralabex.arcane_repo.item.custom.page.action;

import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.ActionPageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.BlockStorageTypePage;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.util.ProxiedItemPlacementContext;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1838;

public class BuildingActionPage extends ActionPageItem {
    public BuildingActionPage(String id) {
        super(id);
    }

    @Override
    public int getColor() {
        return 0x993333;
    }

    @Override
    public boolean isCompatibleWith(TypePageItem page) {
        return page instanceof BlockStorageTypePage;
    }

    @Override
    public class_1269 book$useOnBlock(class_1838 context) {
        // Any other type page, a missing or slotless storage, or a resource that is not a
        // class_1747 falls through to class_1269.field_5814 at the end.
        if (ArcaneBook.getTypePage(ItemVariant.of(context.method_8041())) instanceof BlockStorageTypePage page) {
            ContainerItemContext containerContext = ContainerItemContext.ofPlayerHand(context.method_8036(), context.method_20287());
            BookStorage<ItemVariant> storage = page.getStorage(containerContext.getItemVariant()).orElse(null);

            if (storage != null && storage.getSlotCount() > 0) {
                // Only slot 0 is ever read, so the block placed is always whatever resource sits
                // first in the storage.
                SingleSlotStorage<ItemVariant> slot = storage.getSlot(0);
                ItemVariant resource = slot.getResource();

                if (resource.getItem() instanceof class_1747 blockItem) {
                    try (Transaction transaction = Transaction.openOuter()) {
                        long amount = slot.extract(resource, 1, transaction);
                        // An empty slot extracts 0, so this returns early, and try-with-resources
                        // closes the uncommitted transaction without changing storage.
                        if (amount != 1) return class_1269.field_5814;

                        class_1269 res = blockItem.method_7712(new ProxiedItemPlacementContext(context, resource.toStack()));
                        // Committing only on an accepted result keeps storage and world in step: a
                        // rejected placement leaves the extracted item in storage when the
                        // transaction closes.
                        if (res.method_23665()) transaction.commit();

                        return res;
                    }
                }
            }
        }

        return class_1269.field_5814;
    }
}
