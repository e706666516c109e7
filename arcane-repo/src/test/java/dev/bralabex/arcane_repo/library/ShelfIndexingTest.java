/*
 * Tests that a library's item storage follows the chiseled shelves within its reach. Books put in
 * or taken out by hand are added or dropped, and a shelf placed already holding books, then
 * broken, is indexed and unindexed. Shelves just past the reach are never counted. Each test
 * counts diamonds only through the library's storage.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.TestHost;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2246;
import net.minecraft.class_5455;
import net.minecraft.class_7716;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

import static dev.bralabex.arcane_repo.TestHost.*;
import static dev.bralabex.arcane_repo.library.Libraries.*;
import static org.junit.jupiter.api.Assertions.*;

/** Chiseled bookshelves in a library's range are indexed as they are placed, filled, emptied and broken. */
class ShelfIndexingTest {
    static final class_2338 CONTROLLER = new class_2338(0, 64, 0), SHELF = new class_2338(0, 64, 2);

    /**
     * Totals the diamonds across all indexed books via the library's item storage. orElseThrow
     * fails the test if the library offers no item storage.
     */
    static long diamonds(Library library) {
        Storage<ItemVariant> storage = library.getStorage(VariantType.ITEM, null).orElseThrow();
        return amount(storage, class_1802.field_8477);
    }

    @Test
    void booksPutInOrTakenFromAShelfAreIndexedOrDropped() {
        try (TestHost host = TestHost.start()) {
            Library library = newLibrary(host, CONTROLLER);
            shelfWithDiamonds(host, SHELF, 7);
            assertEquals(7, diamonds(library));

            host.hold(class_1799.field_8037);
            // An empty-hand click on slot 0 takes the storage book back out of the shelf.
            clickShelf(host, SHELF, 0);
            assertEquals(0, diamonds(library));
        }
    }

    @Test
    void shelfPlacedWithBooksIsIndexedAndUnindexedWhenBroken() {
        try (TestHost host = TestHost.start()) {
            Library library = newLibrary(host, CONTROLLER);
            // A shelf item carrying its books (block-entity data), as a creative pick-block gives it.
            class_7716 filled = new class_7716(class_2338.field_10980, class_2246.field_40276.method_9564());
            filled.method_5447(0, storageBook(class_1802.field_8477, 9));
            class_1799 item = new class_1799(SHELF_ITEM);
            item.method_57379(class_9334.field_49611, class_9279.method_57456(filled.method_38244(class_5455.field_26733)));
            host.hold(item);
            host.use(SHELF);
            assertEquals(9, diamonds(library));

            host.breakBlock(SHELF);
            assertEquals(0, diamonds(library));
        }
    }

    @Test
    void shelfOutOfRangeIsNotIndexed() {
        try (TestHost host = TestHost.start()) {
            Library library = newLibrary(host, CONTROLLER);
            // Inside the 2-block scan cube but farther than 2 blocks from the controller.
            shelfWithDiamonds(host, new class_2338(2, 64, 1), 4);
            shelfWithDiamonds(host, new class_2338(0, 64, 3), 4);
            assertEquals(0, diamonds(library));
        }
    }
}
