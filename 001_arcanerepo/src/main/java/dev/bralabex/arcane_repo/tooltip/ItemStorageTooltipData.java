package dev.bralabex.arcane_repo.tooltip;

import dev.bralabex.arcane_repo.util.IStorageContents;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_5632;

/**
 * Tooltip data of a book holding its contents itself. Nothing builds it any more, as books now
 * point at server-held storage (StorageTooltipData).
 */
public record ItemStorageTooltipData(IStorageContents<ItemVariant> contents) implements class_5632 {
}
