/*
 * Exposes a stack reached through a getter and setter as one Fabric transfer slot whose capacity
 * is the item's max stack size. Reads always go through the getter. Each change first has
 * updateSnapshots save a copy of the old stack, then passes a freshly built stack to the setter.
 */
package dev.bralabex.arcane_repo.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1799;

/**
 * One slot over a stack kept elsewhere. Changes go through the setter at once; an aborted
 * transaction sets the snapshot back.
 */
public class ProxiedStackStorage extends SnapshotParticipant<class_1799> implements SingleSlotStorage<ItemVariant> {
    private final Supplier<class_1799> getter;
    private final Consumer<class_1799> setter;

    public ProxiedStackStorage(Supplier<class_1799> getter, Consumer<class_1799> setter) {
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        ItemVariant current = this.getResource();

        // Nothing goes in for a blank resource or for a slot holding a different item.
        if (resource.isBlank() || !(current.isBlank() || current.equals(resource))) return 0;

        long amount = this.getAmount();
        // Only the room left up to the max stack size is used. For example, 60 in a stack of 64
        // with 10 offered inserts 4, and the setter gets 64.
        long inserted = Math.max(0, Math.min(maxAmount, resource.getItem().method_7882() - amount));

        if (inserted > 0) {
            this.updateSnapshots(transaction);
            this.setter.accept(resource.toStack((int) (amount + inserted)));
        }

        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);

        if (resource.isBlank() || !resource.equals(this.getResource())) return 0;

        long amount = this.getAmount();
        long extracted = Math.min(maxAmount, amount);

        if (extracted > 0) {
            this.updateSnapshots(transaction);
            // Taking everything passes the empty stack. Otherwise a new stack holds the rest: 5
            // minus 2 leaves 3.
            this.setter.accept(extracted == amount ? class_1799.field_8037 : resource.toStack((int) (amount - extracted)));
        }

        return extracted;
    }

    @Override
    public boolean isResourceBlank() {
        return this.getResource().isBlank();
    }

    @Override
    public ItemVariant getResource() {
        return ItemVariant.of(this.getter.get());
    }

    @Override
    public long getAmount() {
        // A blank resource reads as 0, whatever count the stack carries.
        return this.isResourceBlank() ? 0 : this.getter.get().method_7947();
    }

    @Override
    public long getCapacity() {
        // An empty slot reports 64.
        return this.isResourceBlank() ? 64 : this.getResource().getItem().method_7882();
    }

    @Override
    protected class_1799 createSnapshot() {
        // A copy, so later changes to the live stack do not reach the snapshot.
        return this.getter.get().method_7972();
    }

    @Override
    protected void readSnapshot(class_1799 snapshot) {
        this.setter.accept(snapshot);
    }
}
