/*
 * Carries the variant type and id a storage tooltip needs, and resolves them to the live book
 * storage on request.
 */
package dev.bralabex.arcane_repo.tooltip;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_5632;

public record StorageTooltipData(VariantType<?> variantType, UUID id) implements class_5632 {
    /**
     * Empty when no scoreboard is available or the tracker holds no storage for this type and id.
     */
    public Optional<BookStorage<?>> getStorage() {
        return ArcaneRepository.SCOREBOARD.get()
            .map(scoreboard -> ModServerComponents.STORAGE_TRACKER.get(scoreboard))
            .flatMap(tracker -> tracker.get(variantType, id));
    }
}
