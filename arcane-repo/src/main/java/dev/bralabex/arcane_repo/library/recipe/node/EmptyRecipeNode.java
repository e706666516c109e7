/*
 * Provides one shared node that stands for no recipe content: it has no type or resource, an
 * amount of zero and an access point of -1, and its matches always returns false. RecipeNode.ENDEC
 * decodes an absent node type into this INSTANCE. Each with method returns this same object rather
 * than a new node.
 */
package dev.bralabex.arcane_repo.library.recipe.node;

import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public final class EmptyRecipeNode extends RecipeNode<Void> {
    public static final EmptyRecipeNode INSTANCE = new EmptyRecipeNode();

    private EmptyRecipeNode() {}

    @Override
    public @Nullable RecipeNodeType<Void, ?> type() {
        return null;
    }

    @Override
    public @Nullable Void getResource() {
        return null;
    }

    @Override
    public long getAmount() {
        return 0L;
    }

    @Override
    public int getAccessPoint() {
        return -1;
    }

    @Override
    public class_2561 displayText() {
        return class_2561.method_43470("UNDEFINED");
    }

    @Override
    public boolean isExact() {
        return true;
    }

    @Override
    public boolean matches(Void resource) {
        return false;
    }

    @Override
    public boolean equals(RecipeNode<?> other) {
        // Identity is enough here because the constructor is private and INSTANCE is the only
        // object.
        return other == this;
    }

    @Override
    public RecipeNode<Void> withResource(Void resource) {
        return this;
    }

    @Override
    public RecipeNode<Void> withAmount(long amount) {
        return this;
    }

    @Override
    public RecipeNode<Void> withAccessPoint(int accessPoint) {
        return this;
    }

    @Override
    public <R> boolean equivalent(RecipeNode<R> other) {
        return false;
    }
}
