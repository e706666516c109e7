/*
 * Defines the common shape of a recipe node: a typed resource with an amount and an access point,
 * plus exactness and matching rules supplied by subclasses. ENDEC writes a node as its optional
 * registered type followed by that type's own endec, and maps an absent type to
 * EmptyRecipeNode.INSTANCE. The default equivalent and fulfills handle only exact nodes and report
 * false otherwise.
 */
package dev.bralabex.arcane_repo.library.recipe.node;

import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public abstract class RecipeNode<T> {
    public static final Endec<RecipeNode<?>> ENDEC = EndecUtil.lazy(() -> Endec.dispatched(
            type -> type == null ? EndecUtil.unit(() -> EmptyRecipeNode.INSTANCE) : type.endec(),
            node -> node.type(),
            MinecraftEndecs.ofRegistry(RecipeNodeType.REGISTRY).optionalOf().<RecipeNodeType<?, ?>>xmap(
                    maybeType -> maybeType.orElse(null),
                    nullableType -> Optional.ofNullable(nullableType)
            )
    ));

    public abstract @Nullable RecipeNodeType<T, ?> type();

    public abstract @Nullable T getResource();

    public abstract long getAmount();

    public abstract int getAccessPoint();

    public abstract class_2561 displayText();

    public abstract boolean isExact();

    public abstract boolean matches(T resource);

    public abstract RecipeNode<T> withResource(T resource);

    public abstract RecipeNode<T> withAmount(long amount);

    public abstract RecipeNode<T> withAccessPoint(int accessPoint);

    public <R> boolean equivalent(RecipeNode<R> other) {
        boolean exact = other.isExact();

        if (this.isExact() != exact)
            return false;

        if (exact)
            return this.getResource().equals(other.getResource()) && this.getAmount() == other.getAmount();

        return false;
    }

    public <R> boolean fulfills(RecipeNode<R> constraint) {
        if (this.isExact())
            return constraint.matches(this.type().variantType(), this.getResource());

        return false;
    }

    public <R> boolean matches(VariantType<R> variantType, R resource) {
        // The unchecked cast is guarded by the variant type check, so a resource of another kind
        // returns false instead of reaching the subclass.
        if (this.type().variantType().equals(variantType))
            return matches((T)resource);

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Shared fields are compared first, and then the abstract equals(RecipeNode) overload adds
        // the subclass-specific checks.
        return obj instanceof RecipeNode<?> rn && (
                Objects.equals(rn.type(), this.type()) &&
                Objects.equals(rn.getResource(), this.getResource()) &&
                rn.getAmount() == this.getAmount() &&
                rn.getAccessPoint() == this.getAccessPoint() &&
                this.equals(rn)
        );
    }

    public abstract boolean equals(RecipeNode<?> other);

    @Override
    public int hashCode() {
        // Type and subclass fields are left out of the hash. This stays consistent with equals
        // because equal nodes share all three hashed values.
        return Objects.hash(this.getResource(), this.getAmount(), this.getAccessPoint());
    }

    public static <T> Optional<RecipeNode<T>> tryCreate(VariantType<T> variantType, T resource) {
        // Returns an empty Optional when no default builder is registered for the variant type;
        // otherwise the builder wraps the resource in a new node.
        return Optional.ofNullable(RecipeNodeType.getDefault(variantType)).map(f -> f.apply(resource));
    }
}
