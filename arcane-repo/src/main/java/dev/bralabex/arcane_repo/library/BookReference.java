/*
 * Identifies a book by world, block position and slot, along with its storage reference. ENDEC
 * serializes it as a struct with the fields world, pos, slot and ref. getStorage resolves the
 * reference for a variant type and wraps the result in a LibraryStorage.BookStorageWrapper. That
 * wrapper is bound to the given library, this reference and an optional supplier of the
 * interaction position.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.item.component.StorageReferenceComponent;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

public record BookReference(class_5321<class_1937> world,
                            class_2338 pos,
                            int slot,
                            StorageReferenceComponent ref) {
    public static final StructEndec<BookReference> ENDEC = StructEndecBuilder.of(
            EndecUtil.WORLD.fieldOf("world", BookReference::world),
            MinecraftEndecs.BLOCK_POS.fieldOf("pos", BookReference::pos),
            Endec.INT.fieldOf("slot", BookReference::slot),
            StorageReferenceComponent.ENDEC.fieldOf("ref", BookReference::ref),
            BookReference::new
    );

    public <T> Optional<LibraryStorage.BookStorageWrapper<T>> getStorage(Library library,
                                                                         VariantType<T> variantType,
                                                                         @Nullable Supplier<class_243> interactionPos) {
        // Returns empty when ArcaneRepository.SCOREBOARD holds no value or the reference has no
        // storage for the requested type.
        return ArcaneRepository.SCOREBOARD.get()
                .flatMap(scoreboard -> this.ref.getStorage(variantType)
                        .map(storage -> new LibraryStorage.BookStorageWrapper<>(library,
                                this,
                                storage,
                                variantType,
                                interactionPos)));
    }
}
