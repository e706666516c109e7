// Stand-in for Fabric API's FluidVariantRendering: tooltip is the fluid's name; nothing is drawn, so no sprites.
package net.fabricmc.fabric.api.transfer.v1.client.fluid;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributes;
import net.minecraft.class_1058;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class FluidVariantRendering {
    private FluidVariantRendering() {
    }

    public static List<class_2561> getTooltip(FluidVariant variant, class_1836 type) {
        List<class_2561> tooltip = new ArrayList<>();
        tooltip.add(FluidVariantAttributes.getName(variant));
        return tooltip;
    }

    public static @Nullable class_1058[] getSprites(FluidVariant variant) {
        return null;
    }

    /**
     * Always -1 here, whatever the fluid; Fabric API asks the fluid's render handler.
     */
    public static int getColor(FluidVariant variant) {
        return -1;
    }
}
