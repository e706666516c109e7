package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.item.ItemSettings;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.component.StorageComponent;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.tooltip.FluidStorageTooltipData;

import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_5632;
import net.minecraft.class_9331;

/**
 * Storage page for fluids, backed by the FLUID_STORAGE component on the book.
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

    @Override
    public class_9331<StorageComponent<FluidVariant>> getStorageComponentType() {
        return ModItemComponents.FLUID_STORAGE;
    }

    @Override
    public Optional<class_5632> book$getTooltipData(ItemVariant book) {
        return Optional.of(new FluidStorageTooltipData(getStorageComponent(book).getContents()));
    }
}
