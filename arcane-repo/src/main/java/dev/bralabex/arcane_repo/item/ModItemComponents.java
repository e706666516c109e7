/*
 * Registers the mod's item data component types in the component registry when the class loads,
 * each with its serializer. Six component types use an endec and three pass a codec through
 * method_57881. The private register helper hands a fresh builder to a configuring function,
 * builds the result and registers it under the mod namespace. The empty public register() only
 * forces this class to load.
 */
package dev.bralabex.arcane_repo.item;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.item.component.ArcaneBookComponent;
import dev.bralabex.arcane_repo.item.component.CrafterIOComponent;
import dev.bralabex.arcane_repo.item.component.FilterComponent;
import dev.bralabex.arcane_repo.item.component.RecipesComponent;
import dev.bralabex.arcane_repo.item.component.StorageComponent;
import dev.bralabex.arcane_repo.item.component.StorageReferenceComponent;
import dev.bralabex.arcane_repo.library.VariantType;

import java.util.UUID;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_4844;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public class ModItemComponents {
    public static final class_9331<ArcaneBookComponent> ARCANE_BOOK = register("arcane_book",
            builder -> builder.endec(ArcaneBookComponent.ENDEC)
    );
    /**
     * The id contains a slash, so the registered path is nested under arcane_book.
     */
    public static final class_9331<class_2487> PAGE_ITEM_ATTRIBUTES = register("arcane_book/attributes",
            builder -> builder.method_57881(class_2487.field_25128)
    );
    public static final class_9331<UUID> LIBRARY_ID = register("library_id",
            builder -> builder.method_57881(class_4844.field_40825)
    );
    public static final class_9331<FilterComponent> FILTER = register("filter",
            builder -> builder.method_57881(FilterComponent.CODEC)
    );
    public static final class_9331<StorageReferenceComponent> STORAGE_METADATA = register("storage_metadata",
            builder -> builder.endec(StorageReferenceComponent.ENDEC)
    );
    /**
     * Item and fluid storage share the StorageComponent class, told apart by the VariantType given
     * to its endec factory; each still gets its own component type.
     */
    public static final class_9331<StorageComponent<ItemVariant>> ITEM_STORAGE = register("item_storage",
            builder -> builder.endec(StorageComponent.endec(VariantType.ITEM))
    );
    public static final class_9331<StorageComponent<FluidVariant>> FLUID_STORAGE = register("fluid_storage",
            builder -> builder.endec(StorageComponent.endec(VariantType.FLUID))
    );
    public static final class_9331<CrafterIOComponent> CRAFTER_IO = register("crafter_io",
            builder -> builder.endec(CrafterIOComponent.ENDEC)
    );
    public static final class_9331<RecipesComponent> RECIPES = register("recipes",
            builder -> builder.endec(RecipesComponent.ENDEC)
    );

    /**
     * builderOperator receives the new builder from method_57873 and must return it configured;
     * method_57880 then builds the component type before registration.
     */
    private static <T> class_9331<T> register(String id, UnaryOperator<class_9331.class_9332<T>> builderOperator) {
        return class_2378.method_10230(
                class_7923.field_49658,
                ArcaneRepository.id(id),
                builderOperator.apply(class_9331.method_57873()).method_57880()
        );
    }

    /**
     * Has no body; calling it loads the class, which runs every static registration above.
     */
    public static void register() {}
}
