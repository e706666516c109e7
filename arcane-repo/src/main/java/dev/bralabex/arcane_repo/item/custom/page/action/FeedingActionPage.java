/*
 * Lets a player eat food straight out of a FoodStorageTypePage book. book$use only checks that the
 * first storage slot holds food the player may eat, then starts the use with method_6019; nothing
 * leaves storage yet. book$finishUsing re-runs the same checks, extracts one item in an outer
 * transaction, puts the food's leftover item back, and feeds the player. book$getUseAction and
 * book$getMaxUseTime give the use its action and a length of 32. The action name is styled with
 * class_124.field_1076.
 */
package dev.bralabex.arcane_repo.item.custom.page.action;

import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.ActionPageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.FoodStorageTypePage;
import dev.bralabex.arcane_repo.library.BookStorage;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.item.PlayerInventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_4174;
import net.minecraft.class_5250;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public class FeedingActionPage extends ActionPageItem {
    public FeedingActionPage(String id) {
        super(id);
    }

    @Override
    public int getColor() {
        return 0xFF5AE2;
    }

    @Override
    public class_5250 getActionDisplayName() {
        return super.getActionDisplayName().method_27692(class_124.field_1076);
    }

    @Override
    public boolean isCompatibleWith(TypePageItem page) {
        return page instanceof FoodStorageTypePage;
    }

    @Override
    public class_1271<class_1799> book$use(class_1799 book, class_1657 user, class_1268 hand) {
        // The type page is read from the stack in the player's hand, and that same hand stack is
        // what both return paths carry.
        class_1799 stack = user.method_5998(hand);

        if (ArcaneBook.getTypePage(ItemVariant.of(stack)) instanceof FoodStorageTypePage page) {
            // Players for whom method_7337 is true, or method_7332(false) is false, never start
            // eating. book$finishUsing repeats this gate and the food checks, so a slot changed
            // during the use is caught before anything is extracted.
            if (!user.method_7337() && user.method_7332(false)) {
                ContainerItemContext containerContext = ContainerItemContext.ofPlayerHand(user, hand);
                BookStorage<ItemVariant> storage = page.getStorage(containerContext.getItemVariant()).orElse(null);

                if (storage != null && storage.getSlotCount() > 0) {
                    SingleSlotStorage<ItemVariant> slot = storage.getSlot(0);
                    ItemVariant resource = slot.getResource();
                    class_4174 foodComponent = resource.getComponentMap().method_57829(class_9334.field_50075);

                    // method_7332 is asked again with the food's comp_2493 value. If that check or
                    // the food component lookup fails, the result is method_22430 and no use
                    // starts.
                    if (foodComponent != null && user.method_7332(foodComponent.comp_2493())) {
                        user.method_6019(hand);
                        // Only the use is started here; the item is taken when book$finishUsing
                        // runs.
                        return class_1271.method_22428(stack);
                    }
                }
            }
        }

        return class_1271.method_22430(stack);
    }

    @Nullable
    @Override
    public class_1799 book$finishUsing(class_1799 book, class_1657 user, class_1268 hand) {
        if (ArcaneBook.getTypePage(ItemVariant.of(book)) instanceof FoodStorageTypePage foodStoragePage) {
            if (!user.method_7337() && user.method_7332(false)) {
                ContainerItemContext context = ContainerItemContext.ofPlayerHand(user, hand);
                BookStorage<ItemVariant> storage = foodStoragePage.getStorage(context.getItemVariant()).orElse(null);

                if (storage != null && storage.getSlotCount() > 0) {
                    SingleSlotStorage<ItemVariant> first = storage.getSlot(0);
                    ItemVariant resource = first.getResource();
                    class_4174 foodComponent = resource.getComponentMap().method_57829(class_9334.field_50075);

                    if (foodComponent != null && user.method_7332(foodComponent.comp_2493())) {
                        try (Transaction transaction = Transaction.openOuter()) {
                            // Only slot 0 is eaten from. An extract result other than 1 skips
                            // feeding, and the transaction closes uncommitted.
                            long extracted = first.extract(resource, 1, transaction);

                            if (extracted == 1) {
                                // A leftover stack from comp_2794 is inserted back into the same
                                // first slot within the same transaction, and any part that does
                                // not fit goes to offerOrDrop. For example, a leftover of 1 that
                                // the slot refuses sends 1 - 0 = 1 to the player's inventory or
                                // the ground.
                                foodComponent.comp_2794().ifPresent(remainder -> {
                                    ItemVariant remainderResource = ItemVariant.of(remainder);
                                    int remainderCount = remainder.method_7947();
                                    long inserted = first.insert(remainderResource, remainderCount, transaction);
                                    if (inserted < remainderCount) {
                                        PlayerInventoryStorage.of(user).offerOrDrop(remainderResource, remainderCount - inserted, transaction);
                                    }
                                });
                                // method_18866 gets a fresh stack of the resource, not the book.
                                // The commit then makes the extraction and the leftover moves
                                // final together.
                                user.method_18866(user.method_37908(), resource.toStack(), foodComponent);
                                transaction.commit();
                            }
                        }
                    }
                }
            }
        }

        // The book stack is returned as-is, whether or not anything was eaten.
        return book;
    }

    @Override
    public class_1839 book$getUseAction(ItemVariant book) {
        return class_1839.field_8950;
    }

    @Override
    public int book$getMaxUseTime(ItemVariant book) {
        // 32 is the length of the use in ticks before book$finishUsing runs.
        return 32;
    }
}
