// Stand-in for Fabric API's PlayerInventoryStorage: one slot storage per inventory slot; offers stack onto equal items first.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1661;

public interface PlayerInventoryStorage extends SlottedStorage<ItemVariant> {
    static PlayerInventoryStorage of(class_1657 player) {
        return of(player.method_31548());
    }

    static PlayerInventoryStorage of(class_1661 inventory) {
        return new PlayerInventoryStorageImpl(inventory);
    }

    SingleSlotStorage<ItemVariant> getHandSlot(class_1268 hand);

    /** Inserts like a pickup: equal stacks first, then empty main slots. */
    long offer(ItemVariant resource, long maxAmount, TransactionContext transaction);

    /** Drops the amount as item entities once the outermost transaction commits. */
    void drop(ItemVariant resource, long amount, TransactionContext transaction);

    default void offerOrDrop(ItemVariant resource, long amount, TransactionContext transaction) {
        long offered = offer(resource, amount, transaction);
        drop(resource, amount - offered, transaction);
    }
}
