// Stand-in for Fabric API's FluidStorage.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_2350;
import org.jetbrains.annotations.Nullable;

public final class FluidStorage {
    public static final BlockApiLookup<Storage<FluidVariant>, @Nullable class_2350> SIDED = BlockApiLookup.create();

    private FluidStorage() {
    }
}
