package dev.bralabex.arcane_repo.item.component;

import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.util.StorageContents;

import io.wispforest.endec.Endec;

/**
 * Item-held storage contents of the older storage model; only its component types remain
 * registered.
 */
public record StorageComponent<T>(StorageContents<T> contents) {
    public static <T> Endec<StorageComponent<T>> endec(VariantType<T> variantType) {
        // Each variant type needs its own endec, since the contents are encoded with that type's
        // resource endec.
        return StorageContents.getEndec(variantType.getResourceEndec()).xmap(StorageComponent::new, StorageComponent::contents);
    }
}
