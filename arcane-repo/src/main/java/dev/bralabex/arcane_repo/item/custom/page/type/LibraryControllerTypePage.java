/*
 * Base for pages that make a lectern the controller of a library. Crafting the page into a book
 * stamps the book with a new random LIBRARY_ID. Placing the book calls Library.tryCreate before
 * the inherited placement hook. Removal mirrors that order: the inherited hook runs first and
 * Library.tryDestroy runs last. Marker is the serializable record kept for the controller and
 * resolves back to this page type.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.library.LecternMarker;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

public abstract class LibraryControllerTypePage extends LibraryInterfaceTypePage {
    public LibraryControllerTypePage(String name) {
        super(name);
    }

    @Override
    public void onCraftToBook(class_1799 page, class_1799 book) {
        super.onCraftToBook(page, book);
        // A fresh UUID is drawn on every craft, so two separately crafted controller books carry
        // different library ids.
        book.method_57379(ModItemComponents.LIBRARY_ID, UUID.randomUUID());
    }

    @Override
    public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
        Library.tryCreate(lectern);
        super.lectern$onPlaced(lectern);
    }

    @Override
    public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
        super.lectern$onRemoved(lectern);
        Library.tryDestroy(lectern);
    }

    /**
     * A snapshot of the controller lectern and its book, taken when Library.tryCreate runs.
     */
    public record Marker(UUID id, ItemVariant book, class_5321<class_1937> world, class_2338 pos, int maxRange, int maxRangeLinked) implements LecternMarker<LibraryControllerTypePage> {
        /**
         * The strings here are the serialized keys, so changing one stops markers saved under the
         * old key from decoding into that field.
         */
        public static final StructEndec<Marker> ENDEC = StructEndecBuilder.of(
                EndecUtil.UUID.fieldOf("id", Marker::id),
                CodecUtils.toEndec(ItemVariant.CODEC).fieldOf("book", Marker::book),
                EndecUtil.WORLD.fieldOf("world", Marker::world),
                MinecraftEndecs.BLOCK_POS.fieldOf("pos", Marker::pos),
                Endec.INT.fieldOf("maxRange", Marker::maxRange),
                Endec.INT.fieldOf("maxRangeLinked", Marker::maxRangeLinked),
                Marker::new
        );

        @Override
        public int getMaxRange(boolean linked) {
            // Example: a marker with maxRange 16 and maxRangeLinked 64 returns 64 when linked is
            // true and 16 otherwise.
            return linked ? this.maxRangeLinked : this.maxRange;
        }

        @Override
        public Optional<LibraryControllerTypePage> validate(Library library, ArcaneLecternBlockEntity lectern, ItemVariant book, LibraryTypePage page) {
            // Only the type of the page now on the lectern decides the result; the library,
            // lectern and book arguments are not consulted.
            if(page instanceof LibraryControllerTypePage controller)
                return Optional.of(controller);

            return Optional.empty();
        }
    }
}
