package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.cca.LibraryTrackerComponent;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3965;
import net.minecraft.class_7716;

import java.util.UUID;

import static dev.bralabex.arcane_repo.TestHost.*;

/** Test-only helpers shared by the library tests: books, lecterns and shelves as a player makes them. */
final class Libraries {
    /**
     * A block item for the shelf block, held and used so that shelves are placed the way a player
     * places them.
     */
    static final class_1747 SHELF_ITEM = new class_1747(class_2246.field_40276, new class_1792.class_1793());

    private Libraries() {}

    static class_1799 storageBook() {
        return book(ModItems.ITEM_STORAGE_PAGE);
    }

    /** An indexing book put on a lectern at pos: the library it creates. */
    static Library newLibrary(TestHost host, class_2338 pos) {
        class_1799 book = book(ModItems.INDEXING_PAGE);
        // The id is read before placing, because the book leaves the hand when it is put on the
        // lectern.
        UUID id = book.method_57824(ModItemComponents.LIBRARY_ID);
        host.lectern(pos, book);
        // orElseThrow fails at once if placing the book registered no library.
        return tracker(host).get(id).orElseThrow();
    }

    /** A chiseled bookshelf placed by hand at pos (the player faces south, so the shelf faces north). */
    static class_7716 shelf(TestHost host, class_2338 pos) {
        host.hold(new class_1799(SHELF_ITEM));
        host.use(pos);
        return (class_7716) host.world.method_8321(pos);
    }

    /** A storage book already holding `amount` of the item. */
    static class_1799 storageBook(class_1792 item, long amount) {
        class_1799 book = storageBook();
        insert(ModItems.ITEM_STORAGE_PAGE.getStorage(ItemVariant.of(book)).orElseThrow(), item, amount);
        return book;
    }

    /** A shelf placed at pos with a storage book of `diamonds` diamonds put into slot 0 by hand. */
    static class_7716 shelfWithDiamonds(TestHost host, class_2338 pos, long diamonds) {
        class_7716 shelf = shelf(host, pos);
        host.hold(storageBook(class_1802.field_8477, diamonds));
        clickShelf(host, pos, 0);
        // Without this check, a click that missed the slot would leave the book in hand unnoticed.
        if (shelf.method_5438(0).method_7960()) throw new IllegalStateException("the shelf took no book");
        return shelf;
    }

    /** A right-click on the shelf's front at the given slot (0-2 top row, 3-5 bottom row). */
    static void clickShelf(TestHost host, class_2338 pos, int slot) {
        // Slot 0 hits x 0.8, slot 1 hits 0.5 and slot 2 hits 0.2: seen from the north, the row
        // runs from +x toward -x. The top row is at y 0.75, the bottom at 0.25.
        double x = 1.0 - (slot % 3 == 0 ? 0.2 : slot % 3 == 1 ? 0.5 : 0.8), y = slot < 3 ? 0.75 : 0.25;
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + x, pos.method_10264() + y, pos.method_10260()), class_2350.field_11043, pos, false);
        // The click goes through the player's interaction manager with the main hand, as a real
        // click does.
        host.player.field_13974.method_14262(host.player, host.world, host.player.method_6047(), class_1268.field_5808, hit);
    }

    static LibraryTrackerComponent tracker(TestHost host) {
        return ModServerComponents.LIBRARY_TRACKER.get(host.server.method_3845());
    }
}
