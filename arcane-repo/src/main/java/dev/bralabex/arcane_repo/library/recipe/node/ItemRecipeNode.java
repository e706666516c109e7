/*
 * Models an item recipe entry as an immutable node that matches one exact item variant, any
 * variant of the same item when fuzzy, or any item carrying a given tag. The fuzzy flag and the
 * optional tag decide isExact. matches, equivalent and fulfills branch on them, and in matches the
 * tag takes priority over fuzziness. Each with method returns a new node with the other fields
 * unchanged.
 */
package dev.bralabex.arcane_repo.library.recipe.node;

import dev.bralabex.arcane_repo.library.VariantType;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.CodecUtils;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class ItemRecipeNode extends RecipeNode<ItemVariant> {
    /**
     * The fuzzy flag and the optional tag follow the three fields shared with fluid nodes. An
     * absent tag is encoded through optionalOf, and the constructor receives the five values in
     * field order.
     */
    public static final StructEndec<ItemRecipeNode> ENDEC = StructEndecBuilder.of(
            VariantType.ITEM.getResourceEndec().fieldOf("resource", rn -> rn.resource),
            Endec.LONG.fieldOf("amount", rn -> rn.amount),
            Endec.INT.fieldOf("accessPoint", rn -> rn.accessPoint),
            Endec.BOOLEAN.fieldOf("fuzzy", rn -> rn.fuzzy),
            CodecUtils.toEndec(class_6862.method_40093(class_7923.field_41178.method_30517())).optionalOf().fieldOf("tag", rn -> rn.maybeTag),
            ItemRecipeNode::new
    );

    public final ItemVariant resource;
    public final long amount;
    public final int accessPoint;
    public final boolean fuzzy;
    public final Optional<class_6862<class_1792>> maybeTag;

    public ItemRecipeNode(ItemVariant resource, long amount, int accessPoint, boolean fuzzy, Optional<class_6862<class_1792>> maybeTag) {
        this.resource = resource;
        this.amount = amount;
        this.accessPoint = accessPoint;
        this.fuzzy = fuzzy;
        this.maybeTag = maybeTag;
    }

    @Override
    public RecipeNodeType<ItemVariant, ?> type() {
        return RecipeNodeType.ITEM;
    }

    @Override
    public @Nullable ItemVariant getResource() {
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
        return class_2561.method_43471(this.resource.toStack().method_7922());
    }

    @Override
    public boolean isExact() {
        // A node is exact only when it is neither fuzzy nor tagged; for example, fuzzy=false with
        // a tag present gives false.
        return !this.fuzzy && this.maybeTag.isEmpty();
    }

    @Override
    public boolean matches(ItemVariant resource) {
        // With a tag, the candidate item's tags are searched for it and the fuzzy flag is ignored.
        // Without a tag, a fuzzy node compares only the item and drops the rest of the variant,
        // while a plain node needs the whole variant to be equal.
        return this.maybeTag.map(expected -> class_7923.field_41178.method_47983(resource.getItem()).method_40228().anyMatch(tag -> tag.equals(expected)))
                .orElseGet(() -> this.fuzzy ? this.resource.getItem().equals(resource.getItem()) : this.resource.equals(resource));
    }

    @Override
    public boolean equals(RecipeNode<?> other) {
        // maybeTag is compared too, since nodes that differ only by tag match different items.
        return (other instanceof ItemRecipeNode rn && this.resource.equals(rn.resource) && this.fuzzy == rn.fuzzy && this.maybeTag.equals(rn.maybeTag));
    }

    @Override
    public RecipeNode<ItemVariant> withResource(ItemVariant resource) {
        return new ItemRecipeNode(resource, this.amount, this.accessPoint, this.fuzzy, this.maybeTag);
    }

    @Override
    public RecipeNode<ItemVariant> withAmount(long amount) {
        return new ItemRecipeNode(this.resource, amount, this.accessPoint, this.fuzzy, this.maybeTag);
    }

    @Override
    public RecipeNode<ItemVariant> withAccessPoint(int accessPoint) {
        return new ItemRecipeNode(this.resource, this.amount, accessPoint, this.fuzzy, this.maybeTag);
    }

    public ItemRecipeNode withFuzzy(boolean fuzzy) {
        return new ItemRecipeNode(this.resource, this.amount, this.accessPoint, fuzzy, this.maybeTag);
    }

    public ItemRecipeNode withTag(Optional<class_6862<class_1792>> maybeTag) {
        return new ItemRecipeNode(this.resource, this.amount, this.accessPoint, this.fuzzy, maybeTag);
    }

    @Override
    public <R> boolean equivalent(RecipeNode<R> other) {
        // Exactness must agree first, so an exact node is never equivalent to a fuzzy or tagged
        // one.
        boolean exact = other.isExact();
        if (this.isExact() != exact)
            return false;

        if (exact)
            return this.getResource().equals(other.getResource()) && this.getAmount() == other.getAmount();

        // For two inexact item nodes, the amount, fuzzy flag and tag are compared.
        if (other instanceof ItemRecipeNode rn)
            return this.getAmount() == other.getAmount() && this.fuzzy == rn.fuzzy && this.maybeTag.equals(rn.maybeTag);

        return false;
    }

    @Override
    public <R> boolean fulfills(RecipeNode<R> constraint) {
        if (this.isExact())
            return constraint.matches(this.type().variantType(), this.getResource());

        // An inexact node can only fulfil an inexact constraint; against an exact one it falls
        // through to false.
        if (!constraint.isExact()) {
            // b starts true and is cleared by the first tag entry the constraint rejects. With no
            // tag, or when the lookup finds none, the loop runs over an empty list and leaves b
            // true.
            boolean b = true;

            // every item in the tag, and the item itself when fuzzy, has to satisfy the constraint
            for (class_6880<class_1792> entry : this.maybeTag.<Iterable<class_6880<class_1792>>>flatMap(tag -> class_7923.field_41178.method_40266(tag)).orElse(List.of()))
                if (!constraint.matches(VariantType.ITEM, ItemVariant.of(entry.comp_349()))) {
                    b = false;

                    break;
                }

            // A fuzzy node's bare item, built from the item alone, must also match. For example, a
            // fuzzy node with no tag fulfils the constraint only if that bare item does.
            if (this.fuzzy && !constraint.matches(VariantType.ITEM, ItemVariant.of(this.resource.getItem())))
                b = false;

            return b;
        }

        return false;
    }
}
