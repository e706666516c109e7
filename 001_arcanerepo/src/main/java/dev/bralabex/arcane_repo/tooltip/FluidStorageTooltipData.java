package dev.bralabex.arcane_repo.tooltip;

import dev.bralabex.arcane_repo.util.IStorageContents;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.class_5632;

/**
 * Tooltip data of a book holding its contents itself. Nothing builds it any more, as books now
 * point at server-held storage (StorageTooltipData).
 */
public record FluidStorageTooltipData(IStorageContents<FluidVariant> contents) implements class_5632 {
}
