/*
 * Registers the block entity type for the upright arcane lectern, then attaches item and fluid
 * storage lookups to that type through the Fabric transfer API. Both lookups answer only for the
 * down side and hand the request to the book on the lectern. Because the lookups need the type,
 * its registration must come first inside register(), and the UPRIGHT_ARCANE_LECTERN field stays
 * null until register() has run.
 */
package dev.bralabex.arcane_repo.block;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.entity.UprightArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.library.VariantType;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

public class ModBlockEntities {
    public static class_2591<UprightArcaneLecternBlockEntity> UPRIGHT_ARCANE_LECTERN;

    public static void register() {
        // The type is bound to the upright lectern block alone and built with a null data-fixer
        // type.
        UPRIGHT_ARCANE_LECTERN = class_2378.method_10230(
                class_7923.field_41181,
                ArcaneRepository.id("upright_arcane_lectern"),
                class_2591.class_2592
                        .method_20528(UprightArcaneLecternBlockEntity::new, ModBlocks.UPRIGHT_ARCANE_LECTERN)
                        .method_11034(null)
        );

        // Expose the book's item and fluid storage on the bottom side
        ItemStorage.SIDED.registerForBlockEntity(
                (lectern, direction) -> {
                    // Any other side yields null, meaning no storage there; an empty Optional from
                    // the book also becomes null, so a lectern without storage exposes nothing.
                    if (direction == class_2350.field_11033)
                        return ArcaneBook.lectern$getStorage(lectern, VariantType.ITEM).orElse(null);
                     else return null;
                },
                UPRIGHT_ARCANE_LECTERN
        );

        FluidStorage.SIDED.registerForBlockEntity(
            (lectern, direction) -> {
                if (direction == class_2350.field_11033)
                    return ArcaneBook.lectern$getStorage(lectern, VariantType.FLUID).orElse(null);
                else return null;
            },
            UPRIGHT_ARCANE_LECTERN
        );
    }
}
