// Stand-in for Fabric API's FluidVariant: a fluid (these variants never carry components here).
package net.fabricmc.fabric.api.transfer.v1.fluid;

import com.mojang.serialization.Codec;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;
import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_7923;

public interface FluidVariant extends TransferVariant<class_3611> {
    Codec<FluidVariant> CODEC = Codec.of(MinecraftEndecs.ofRegistry(class_7923.field_41173).xmap(FluidVariant::of, FluidVariant::getFluid));

    static FluidVariant blank() {
        return of(class_3612.field_15906);
    }

    static FluidVariant of(class_3611 fluid) {
        // Any fluid is accepted here; Fabric's FluidVariant.of throws for a flowing fluid other
        // than the empty one.
        return new Impl(fluid);
    }

    default class_3611 getFluid() {
        return getObject();
    }

    record Impl(class_3611 fluid) implements FluidVariant {
        @Override
        public class_3611 getObject() {
            return fluid;
        }

        @Override
        public boolean isBlank() {
            return fluid == class_3612.field_15906;
        }
    }
}
