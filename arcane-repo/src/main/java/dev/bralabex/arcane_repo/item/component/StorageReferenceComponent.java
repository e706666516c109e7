package dev.bralabex.arcane_repo.item.component;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.Optional;
import java.util.UUID;

/**
 * The book-side pointer to a BookStorage held by the server-wide storage tracker.
 */
public record StorageReferenceComponent(VariantType<?> variantType, UUID id) {
    public static final StructEndec<StorageReferenceComponent> ENDEC = StructEndecBuilder.of(
            VariantType.ENDEC.fieldOf("variantType", StorageReferenceComponent::variantType),
            EndecUtil.UUID.fieldOf("id", StorageReferenceComponent::id),
            StorageReferenceComponent::new
    );

    /**
     * Empty for any other variant type, without a scoreboard, or while the tracker has no such
     * storage.
     */
    public <T> Optional<BookStorage<T>> getStorage(VariantType<T> variantType) {
        // A reference only answers for its own variant type. This keeps the returned
        // BookStorage<T> consistent with the T the caller asked for.
        if (!this.variantType.equals(variantType)) return Optional.empty();

        // Empty while no scoreboard is available, for example before the server has one. Otherwise
        // the tracker is asked by type and id.
        return ArcaneRepository.SCOREBOARD.get()
                .flatMap(scoreboard -> ModServerComponents.STORAGE_TRACKER.get(scoreboard).get(variantType, this.id));
    }
}
