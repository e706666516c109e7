/*
 * Captures a lectern-held book as a library extender: tryCreate reads the lectern's book and block
 * position and returns a record of library id, position and two ranges, and ENDEC serializes that
 * record.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryExtenderTypePage;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_2338;

public record LibraryExtender(UUID id, class_2338 pos, int maxRange, int maxRangeLinked) {
    /**
     * Writes the four components under the keys id, pos, maxRange and maxRangeLinked, and rebuilds
     * the record from them in that order.
     */
    public static final StructEndec<LibraryExtender> ENDEC = StructEndecBuilder.of(
            EndecUtil.UUID.fieldOf("id", LibraryExtender::id),
            MinecraftEndecs.BLOCK_POS.fieldOf("pos", LibraryExtender::pos),
            Endec.INT.fieldOf("maxRange", LibraryExtender::maxRange),
            Endec.INT.fieldOf("maxRangeLinked", LibraryExtender::maxRangeLinked),
            LibraryExtender::new
    );

    public static Optional<LibraryExtender> tryCreate(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());
        class_2338 pos = lectern.method_11016();

        // Only a book whose type page is a LibraryExtenderTypePage and which already has a library
        // id yields an extender; its unlinked range comes from getMaxRange(book, false) and its
        // linked range from getMaxRange(book, true).
        if(ArcaneBook.getTypePage(book) instanceof LibraryExtenderTypePage page && page.hasLibraryId(book))
            return Optional.of(new LibraryExtender(page.getLibraryId(book), pos, page.getMaxRange(book, false), page.getMaxRange(book, true)));

        // Any other book, or an extender page without a library id, gives an empty result.
        return Optional.empty();
    }

    public int getMaxRange(boolean linked) {
        // For example, with maxRange 8 and maxRangeLinked 16, getMaxRange(true) returns 16 and
        // getMaxRange(false) returns 8.
        return linked ? maxRangeLinked : maxRange;
    }
}
