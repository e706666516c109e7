// Stand-in for Fabric API's ContainerItemContext: the slot the item is in (the mod only reads its variant).
package net.fabricmc.fabric.api.transfer.v1.context;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.item.PlayerInventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.minecraft.class_1268;
import net.minecraft.class_1657;

@FunctionalInterface
public interface ContainerItemContext {
    static ContainerItemContext ofPlayerHand(class_1657 player, class_1268 hand) {
        return ofPlayerSlot(player, PlayerInventoryStorage.of(player).getHandSlot(hand));
    }

    /**
     * Ignores the player: unlike Fabric API's, this context offers no overflow into the player's
     * inventory.
     */
    static ContainerItemContext ofPlayerSlot(class_1657 player, SingleSlotStorage<ItemVariant> slot) {
        return ofSingleSlot(slot);
    }

    static ContainerItemContext ofSingleSlot(SingleSlotStorage<ItemVariant> slot) {
        return () -> slot;
    }

    SingleSlotStorage<ItemVariant> getMainSlot();

    default ItemVariant getItemVariant() {
        return getMainSlot().getResource();
    }
}
