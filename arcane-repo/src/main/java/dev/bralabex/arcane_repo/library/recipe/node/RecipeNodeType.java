/*
 * Holds the registry of node types, each pairing a variant type with the endec for its node class.
 * It also keeps a side map of default node builders keyed by variant type. ITEM and FLUID are
 * registered when the class loads, but register() must run before tryCreate can find any default.
 */
package dev.bralabex.arcane_repo.library.recipe.node;

import com.mojang.serialization.Lifecycle;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.library.VariantType;

import io.wispforest.endec.Endec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

public record RecipeNodeType<R, T extends RecipeNode<R>>(VariantType<R> variantType, Endec<T> endec) {
    public static final class_5321<class_2378<RecipeNodeType<?, ?>>> REGISTRY_KEY = class_5321.method_29180(ArcaneRepository.id("recipe_node_type"));
    /**
     * REGISTRY must stay declared above ITEM and FLUID, because their static initialisers register
     * into it in textual order.
     */
    public static final class_2378<RecipeNodeType<?, ?>> REGISTRY = FabricRegistryBuilder.from(new class_2370<RecipeNodeType<?, ?>>(REGISTRY_KEY, Lifecycle.stable())).buildAndRegister();

    private static final Map<VariantType, Function> DEFAULTS = new HashMap<>();

    public static final RecipeNodeType<ItemVariant, ItemRecipeNode> ITEM = register("item", VariantType.ITEM, ItemRecipeNode.ENDEC);
    public static final RecipeNodeType<FluidVariant, FluidRecipeNode> FLUID = register("fluid", VariantType.FLUID, FluidRecipeNode.ENDEC);

    private static <R, T extends RecipeNode<R>> RecipeNodeType<R, T> register(String name, VariantType<R> variantType, Endec<T> endec) {
        return class_2378.method_10230(REGISTRY, ArcaneRepository.id(name), new RecipeNodeType<>(variantType, endec));
    }

    public static void register() {
        // Default nodes hold an amount of 1 and the access point -1. The item default is neither
        // fuzzy nor tagged, so it is exact.
        registerDefault(VariantType.ITEM, resource -> new ItemRecipeNode(resource, 1L, -1, false, Optional.empty()));
        registerDefault(VariantType.FLUID, resource -> new FluidRecipeNode(resource, 1L, -1));
    }

    public static <R, T extends RecipeNode<R>> void registerDefault(VariantType<R> variantType, Function<R, T> builder) {
        // A second call for the same variant type replaces the earlier builder.
        DEFAULTS.put(variantType, builder);
    }

    public static @Nullable <R, T extends RecipeNode<R>> Function<R, T> getDefault(VariantType<R> variantType) {
        return DEFAULTS.get(variantType);
    }
}
