// Stand-in for Fabric API's ContainerItemContext: a main slot, plus the player's inventory for overflow where there is one.
package net.fabricmc.fabric.api.transfer.v1.context;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.item.PlayerInventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1268;
import net.minecraft.class_1657;

public interface ContainerItemContext {
    static ContainerItemContext ofPlayerHand(class_1657 player, class_1268 hand) {
        return ofPlayerSlot(player, PlayerInventoryStorage.of(player).getHandSlot(hand));
    }

    static ContainerItemContext ofPlayerSlot(class_1657 player, SingleSlotStorage<ItemVariant> slot) {
        PlayerInventoryStorage inventory = PlayerInventoryStorage.of(player);
        return new Simple(slot, (resource, amount, transaction) -> {
            inventory.offerOrDrop(resource, amount, transaction);
            return amount;
        });
    }

    static ContainerItemContext ofSingleSlot(SingleSlotStorage<ItemVariant> slot) {
        return new Simple(slot, (resource, amount, transaction) -> 0);
    }

    SingleSlotStorage<ItemVariant> getMainSlot();

    long insertOverflow(ItemVariant resource, long maxAmount, TransactionContext transaction);

    default ItemVariant getItemVariant() {
        return getMainSlot().getResource();
    }

    default long getAmount() {
        return getMainSlot().getAmount();
    }

    default long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        long inserted = getMainSlot().insert(resource, maxAmount, transaction);
        return inserted + insertOverflow(resource, maxAmount - inserted, transaction);
    }

    default long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        return getMainSlot().extract(resource, maxAmount, transaction);
    }

    /** Swaps up to maxAmount of the current item for the new one; all or nothing. */
    default long exchange(ItemVariant newVariant, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(newVariant, maxAmount);
        try (Transaction nested = transaction.openNested()) {
            long extracted = extract(getItemVariant(), maxAmount, nested);
            if (insert(newVariant, extracted, nested) == extracted) {
                nested.commit();
                return extracted;
            }
        }
        return 0;
    }

    interface Overflow {
        long insert(ItemVariant resource, long maxAmount, TransactionContext transaction);
    }

    record Simple(SingleSlotStorage<ItemVariant> getMainSlot, Overflow overflow) implements ContainerItemContext {
        @Override
        public long insertOverflow(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notBlankNotNegative(resource, maxAmount);
            return maxAmount == 0 ? 0 : overflow.insert(resource, maxAmount, transaction);
        }
    }
}
