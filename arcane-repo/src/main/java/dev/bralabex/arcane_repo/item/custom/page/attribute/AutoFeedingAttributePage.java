/*
 * Feeds a player every inventory tick from a FoodStorageTypePage book they carry, once enough
 * hunger is missing. Each tick finds the book's inventory slot, builds a slot context to reach its
 * storage, and checks the first stored item's food against the player. It then extracts one,
 * returns any leftover and feeds the player inside one outer transaction. Only one copy may be on
 * a book, it writes no NBT attributes, and it pairs only with food storage pages.
 */
package dev.bralabex.arcane_repo.item.custom.page.attribute;

import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.FoodStorageTypePage;
import dev.bralabex.arcane_repo.library.BookStorage;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.item.PlayerInventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

public class AutoFeedingAttributePage extends AttributePageItem {
    public AutoFeedingAttributePage(String id) {
        super(id);
    }

    @Override
    public void appendAttributes(class_1799 page, class_2487 nbt) {

    }

    @Override
    public int getColor() {
        return 0x56003B;
    }

    @Override
    public boolean isCompatibleWith(TypePageItem page) {
        return page instanceof FoodStorageTypePage;
    }

    @Override
    public boolean bookCanHaveMultiple(class_1799 page) {
        return false;
    }

    @Override
    public void book$inventoryTick(class_1799 book, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // The parent tick runs first, on every tick, before any of the feeding checks.
        super.book$inventoryTick(book, world, entity, slot, selected);

        if (ArcaneBook.getTypePage(ItemVariant.of(book)) instanceof FoodStorageTypePage foodStoragePage) {
            if (entity instanceof class_1657 player && !player.method_7337() && player.method_7332(false)) {
                PlayerInventoryStorage playerInventory = PlayerInventoryStorage.of(player);
                // The book is reached through its own inventory slot index; its storage is held
                // server-side, so nothing is written back to the stack. The offhand ticks with
                // index 0 of its own list, so a book there is reached through the hand slot.
                SingleSlotStorage<ItemVariant> slotStorage = player.method_6079() == book ? playerInventory.getHandSlot(class_1268.field_5810) : playerInventory.getSlot(slot);
                ContainerItemContext context = ContainerItemContext.ofPlayerSlot(player, slotStorage);
                BookStorage<ItemVariant> storage = foodStoragePage.getStorage(context.getItemVariant()).orElse(null);

                if (storage != null && storage.getSlotCount() > 0) {
                    SingleSlotStorage<ItemVariant> first = storage.getSlot(0);
                    ItemVariant resource = first.getResource();
                    class_4174 foodComponent = resource.getComponentMap().method_57829(class_9334.field_50075);

                    // Feeding waits until missing hunger, 20 minus method_7586, reaches the food's
                    // comp_2491 capped at 6. A food worth 4 at a level of 17 gives 3, which is
                    // less than 4, so nothing is eaten; at 16 it gives 4 and one item is eaten. A
                    // food worth 8 is eaten once 6 is missing, at 14.
                    if (foodComponent != null && player.method_7332(foodComponent.comp_2493()) && 20 - player.method_7344().method_7586() >= Math.min(6, foodComponent.comp_2491())) {
                        try (Transaction transaction = Transaction.openOuter()) {
                            // Only slot 0 is eaten from, and at most one item per tick. An extract
                            // result other than 1 leaves the transaction uncommitted.
                            long extracted = first.extract(resource, 1, transaction);

                            if (extracted == 1) {
                                foodComponent.comp_2794().ifPresent(remainder -> {
                                    ItemVariant remainderResource = ItemVariant.of(remainder);
                                    int remainderCount = remainder.method_7947();
                                    // Leftovers go back into the first slot in the same
                                    // transaction, and any overflow goes to offerOrDrop on the
                                    // player's inventory. For example, a leftover of 1 that the
                                    // slot refuses sends 1 - 0 = 1 there.
                                    long inserted = first.insert(remainderResource, remainderCount, transaction);
                                    if (inserted < remainderCount) {
                                        playerInventory.offerOrDrop(remainderResource, remainderCount - inserted, transaction);
                                    }
                                });
                                // method_18866 gets the tick's world and a fresh stack of the
                                // resource. The commit then makes the extraction and leftover
                                // moves final.
                                player.method_18866(world, resource.toStack(), foodComponent);
                                transaction.commit();
                            }
                        }
                    }
                }
            }
        }
    }
}
