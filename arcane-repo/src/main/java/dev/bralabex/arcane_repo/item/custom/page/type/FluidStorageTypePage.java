/*
 * Configures a StorageTypePage over FluidVariant under VariantType.FLUID with fresh ItemSettings
 * and its own color. It starts from a base type count of 1, where item pages start from 4.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.item.ItemSettings;
import dev.bralabex.arcane_repo.library.VariantType;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;

/**
 * Storage page for fluids.
 */
public class FluidStorageTypePage extends StorageTypePage<FluidVariant> {
    public FluidStorageTypePage(String name) {
        super(VariantType.FLUID, new ItemSettings(), name);
    }

    @Override
    public int getColor() {
        return 0x2B2BFB;
    }

    @Override
    protected int getBaseTypes() {
        return 1;
    }
}
