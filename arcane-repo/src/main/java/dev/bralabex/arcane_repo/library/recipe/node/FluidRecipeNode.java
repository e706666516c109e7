/*
 * Models a fluid recipe entry as an immutable value made of a fluid variant, an amount and an
 * access point. Each with method builds a new node instead of changing fields. The node is always
 * exact, so it matches only an equal variant, and it uses RecipeNode's equivalence and fulfilment
 * checks.
 */
package dev.bralabex.arcane_repo.library.recipe.node;

import dev.bralabex.arcane_repo.library.VariantType;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class FluidRecipeNode extends RecipeNode<FluidVariant> {
    /**
     * Fields are written in the order resource, amount, accessPoint, and the builder passes the
     * decoded values to the constructor in that same order.
     */
    public static final StructEndec<FluidRecipeNode> ENDEC = StructEndecBuilder.of(
            VariantType.FLUID.getResourceEndec().fieldOf("resource", rn -> rn.resource),
            Endec.LONG.fieldOf("amount", rn -> rn.amount),
            Endec.INT.fieldOf("accessPoint", rn -> rn.accessPoint),
            FluidRecipeNode::new
    );

    public final FluidVariant resource;
    public final long amount;
    public final int accessPoint;

    public FluidRecipeNode(FluidVariant resource, long amount, int accessPoint) {
        this.resource = resource;
        this.amount = amount;
        this.accessPoint = accessPoint;
    }

    @Override
    public RecipeNodeType<FluidVariant, ?> type() {
        return RecipeNodeType.FLUID;
    }

    @Override
    public @Nullable FluidVariant getResource() {
        return this.resource;
    }

    @Override
    public long getAmount() {
        return this.amount;
    }

    @Override
    public int getAccessPoint() {
        return this.accessPoint;
    }

    @Override
    public class_2561 displayText() {
        // The translation key is "fluid." followed by a string derived from the identifier looked
        // up for this node's fluid.
        class_2960 id = class_7923.field_41173.method_10221(this.resource.getFluid());
        return class_2561.method_43471("fluid." + id.method_42094());
    }

    @Override
    public boolean isExact() {
        return true;
    }

    @Override
    public boolean matches(FluidVariant resource) {
        return this.resource.equals(resource);
    }

    @Override
    public boolean equals(RecipeNode<?> other) {
        // Only the resource is compared here, because equals(Object) has already checked the type,
        // amount and access point before it calls this overload.
        return (other instanceof FluidRecipeNode rn && this.resource.equals(rn.resource));
    }

    @Override
    public RecipeNode<FluidVariant> withResource(FluidVariant resource) {
        return new FluidRecipeNode(resource, this.amount, this.accessPoint);
    }

    @Override
    public RecipeNode<FluidVariant> withAmount(long amount) {
        return new FluidRecipeNode(this.resource, amount, this.accessPoint);
    }

    @Override
    public RecipeNode<FluidVariant> withAccessPoint(int accessPoint) {
        return new FluidRecipeNode(this.resource, this.amount, accessPoint);
    }
}
