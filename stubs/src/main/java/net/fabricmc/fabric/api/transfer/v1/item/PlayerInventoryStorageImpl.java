// Stand-in for Fabric API's player inventory wrapper (vanilla layout: main 0-35, armor 36-39, offhand 40).
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PlayerInventoryStorageImpl implements PlayerInventoryStorage {
    private static final int MAIN_SIZE = 36, OFF_HAND_SLOT = 40;

    private final class_1661 inventory;
    private final List<InventorySlotStorage> slots = new ArrayList<>();

    PlayerInventoryStorageImpl(class_1661 inventory) {
        this.inventory = inventory;
        for (int i = 0; i < inventory.method_5439(); i++) slots.add(new InventorySlotStorage(inventory, i));
    }

    @Override
    public int getSlotCount() {
        return slots.size();
    }

    @Override
    public SingleSlotStorage<ItemVariant> getSlot(int slot) {
        return slots.get(slot);
    }

    @Override
    public SingleSlotStorage<ItemVariant> getHandSlot(class_1268 hand) {
        return slots.get(hand == class_1268.field_5808 ? inventory.field_7545 : OFF_HAND_SLOT);
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        // Insert here runs the pickup-style offer order. In Fabric, insert goes through the
        // inventory's slots by index, and only offer favours the held stacks.
        return offer(resource, maxAmount, transaction);
    }

    @Override
    public long offer(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        long inserted = 0;
        List<InventorySlotStorage> order = new ArrayList<>();
        order.add((InventorySlotStorage) getHandSlot(class_1268.field_5808));
        order.add(slots.get(OFF_HAND_SLOT));
        order.addAll(slots.subList(0, MAIN_SIZE));
        for (InventorySlotStorage slot : order)
            if (inserted < maxAmount && slot.getResource().equals(resource)) inserted += slot.insert(resource, maxAmount - inserted, transaction);
        for (InventorySlotStorage slot : slots.subList(0, MAIN_SIZE))
            if (inserted < maxAmount && slot.isResourceBlank()) inserted += slot.insert(resource, maxAmount - inserted, transaction);
        return inserted;
    }

    @Override
    public void drop(ItemVariant resource, long amount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, amount);
        if (amount == 0) return;
        transaction.addOuterCloseCallback(result -> {
            if (result.wasAborted()) return;
            for (long left = amount; left > 0; ) {
                int count = (int) Math.min(left, resource.getItem().method_7882());
                inventory.method_7398(resource.toStack(count));
                left -= count;
            }
        });
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        long extracted = 0;
        for (InventorySlotStorage slot : slots) {
            if (extracted >= maxAmount) break;
            extracted += slot.extract(resource, maxAmount - extracted, transaction);
        }
        return extracted;
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        return new ArrayList<StorageView<ItemVariant>>(slots).iterator();
    }

    /** One inventory slot; the stack is changed in place and restored from a copy on abort. */
    static final class InventorySlotStorage extends SnapshotParticipant<class_1799> implements SingleSlotStorage<ItemVariant> {
        private final class_1661 inventory;
        private final int slot;

        InventorySlotStorage(class_1661 inventory, int slot) {
            this.inventory = inventory;
            this.slot = slot;
        }

        private class_1799 stack() {
            return inventory.method_5438(slot);
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notBlankNotNegative(resource, maxAmount);
            ItemVariant current = getResource();
            if (!current.isBlank() && !current.equals(resource)) return 0;
            int count = current.isBlank() ? 0 : stack().method_7947();
            int inserted = (int) Math.min(maxAmount, resource.getItem().method_7882() - count);
            if (inserted <= 0) return 0;
            updateSnapshots(transaction);
            if (current.isBlank()) {
                inventory.method_5447(slot, resource.toStack(inserted));
            } else {
                stack().method_7939(count + inserted);
                inventory.method_5447(slot, stack());
            }
            return inserted;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notBlankNotNegative(resource, maxAmount);
            if (!getResource().equals(resource)) return 0;
            int extracted = (int) Math.min(maxAmount, stack().method_7947());
            if (extracted <= 0) return 0;
            updateSnapshots(transaction);
            class_1799 stack = stack();
            stack.method_7939(stack.method_7947() - extracted);
            inventory.method_5447(slot, stack.method_7947() == 0 ? class_1799.field_8037 : stack);
            return extracted;
        }

        @Override
        public boolean isResourceBlank() {
            return getResource().isBlank();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(stack());
        }

        @Override
        public long getAmount() {
            return isResourceBlank() ? 0 : stack().method_7947();
        }

        @Override
        public long getCapacity() {
            return isResourceBlank() ? 64 : getResource().getItem().method_7882();
        }

        @Override
        protected class_1799 createSnapshot() {
            return stack().method_7972();
        }

        @Override
        protected void readSnapshot(class_1799 snapshot) {
            inventory.method_5447(slot, snapshot);
        }

        @Override
        protected void onFinalCommit() {
            inventory.method_5431();
        }
    }
}
