/*
 * Describes a lectern that belongs to a library by its world key and block position, and resolves
 * it back to a live lectern block entity on the running server. getAndValidateLectern chains the
 * checks in order: range against the library, lookup of the block entity, a book page with the
 * same library id, and then the implementer's validate, which narrows the page to T; the result
 * pairs the lectern and page in a Ref.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryTypePage;

import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_5321;

public interface LecternMarker<T extends LibraryTypePage> {
    class_5321<class_1937> world();
    class_2338 pos();

    /**
     * When true, Library.isWithinRange(LecternMarker) accepts the marker without any distance
     * check.
     */
    default boolean alwaysLinks() {
        return false;
    }

    int getMaxRange(boolean linked);
    /**
     * Returns the page narrowed to T, or empty to reject the lectern.
     */
    Optional<T> validate(Library library, ArcaneLecternBlockEntity lectern, ItemVariant book, LibraryTypePage page);

    default Optional<ArcaneLecternBlockEntity> lectern() {
        // Empty when no server is running or when the block entity at pos is not an arcane
        // lectern.
        return ArcaneRepository.SERVER.get().flatMap(server -> {
            class_2586 blockEntity = server.method_3847(world()).method_8321(pos());

            if(blockEntity instanceof ArcaneLecternBlockEntity lectern)
                return Optional.of(lectern);

            return Optional.empty();
        });
    }

    default Optional<Ref<T>> getAndValidateLectern(Library library) {
        if(!library.isWithinRange(this)) return Optional.empty();

        return lectern().flatMap(lectern -> {
            ItemVariant book = ItemVariant.of(lectern.getBook());
            TypePageItem pageItem = ArcaneBook.getTypePage(book);

            if(pageItem instanceof LibraryTypePage page && library.id.equals(page.getLibraryId(book))) {
                return validate(library, lectern, book, page).map(finalPage -> new Ref<>(lectern, finalPage));
            }

            return Optional.empty();
        });
    }

    record Ref<T extends LibraryTypePage>(ArcaneLecternBlockEntity lectern, T page) {}
}
