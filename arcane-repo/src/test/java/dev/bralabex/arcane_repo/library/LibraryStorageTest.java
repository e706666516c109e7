/*
 * Tests a library's combined item storage: one insert or extract spread over several indexed
 * storage books, the ordering by book priority, rollback of uncommitted transactions, and the
 * capacity limit. It also tests the other ways in: an interface book held in hand, and the
 * controller lectern's downward face and comparator. The shared helper builds a controller with
 * two empty storage books on one shelf and hooks a recorder for particle packets. Tests then
 * compare what the library reports against what each book's own storage holds.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.ModRecipes;
import dev.bralabex.arcane_repo.item.component.FilterComponent;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.library.event.LibraryEventType;
import dev.bralabex.arcane_repo.net.ModNetworking;
import dev.bralabex.arcane_repo.net.StorageMoveParticlePacket;
import dev.bralabex.arcane_repo.particle.StorageMoveParticles;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3612;
import net.minecraft.class_7716;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import static dev.bralabex.arcane_repo.TestHost.*;
import static dev.bralabex.arcane_repo.library.Libraries.*;
import static org.junit.jupiter.api.Assertions.*;

/** A library's storage spans its indexed storage books and is reached through interface books and lecterns. */
class LibraryStorageTest {
    static final class_2338 CONTROLLER = new class_2338(0, 64, 0), SHELF = new class_2338(0, 64, 2);
    /**
     * The list is static and shared across tests. The library helper clears it and registers the
     * recording handler again, so a test must build its library before reading the list.
     */
    static final List<StorageMoveParticlePacket> PACKETS = new ArrayList<>();

    /** A controller lectern with a shelf of two empty storage books (2 entries = 128 items each) in range. */
    static Library library(TestHost host) {
        // Places the player three blocks north of the controller before the shelf is placed and
        // clicked, and the later range checks measure from this spot.
        host.player.method_5814(0.5, 64, -2.5);
        Library library = newLibrary(host, CONTROLLER);
        shelf(host, SHELF);
        // Fills slots 0 and 1 by hand, giving two books of 128 items each, 256 in all.
        for (int slot = 0; slot < 2; slot++) {
            host.hold(storageBook());
            clickShelf(host, SHELF, slot);
        }
        // Records the particle packets the client receives, then draws them as the mod does.
        PACKETS.clear();
        ModNetworking.CHANNEL.registerClientbound(StorageMoveParticlePacket.class, StorageMoveParticlePacket.ENDEC, (packet, access) -> {
            PACKETS.add(packet);
            StorageMoveParticles.drawLine(packet, access);
        });
        return library;
    }

    /**
     * Defaults to the item every storage test fills the books with.
     */
    static long inBook(TestHost host, int slot) {
        return inBook(host, slot, class_1802.field_20412);
    }

    static long inBook(TestHost host, int slot, class_1792 item) {
        class_7716 shelf = (class_7716) host.world.method_8321(SHELF);
        // Reads the book's own storage straight from the shelf slot, bypassing the library, to
        // show which book the items actually landed in.
        return amount(ModItems.ITEM_STORAGE_PAGE.getStorage(ItemVariant.of(shelf.method_5438(slot))).orElseThrow(), item);
    }

    @Test
    void oneTransactionSpreadsAcrossEveryIndexedBookWithEventsAndParticles() {
        try (TestHost host = TestHost.start()) {
            Library library = library(host);
            long[] events = {0};
            library.createEventListener().hook(LibraryEventType.CONTENTS_MODIFIED, e -> events[0] += e.amount());
            // The supplier gives the controller's block centre. The particle check below expects
            // every moved amount to be sent from that point.
            Storage<ItemVariant> storage = library.getStorage(VariantType.ITEM, CONTROLLER::method_46558).orElseThrow();

            assertEquals(200, insert(storage, class_1802.field_20412, 200));
            assertEquals(200, inBook(host, 0) + inBook(host, 1));
            // 200 items cannot fit in one 128-item book, so one book is full at 128 and the other
            // holds 72.
            assertEquals(128, Math.max(inBook(host, 0), inBook(host, 1)));
            // Each content change fires an event carrying its amount, and these sum to the 200
            // inserted.
            assertEquals(200, events[0]);
            assertFalse(PACKETS.isEmpty());
            assertEquals(200, PACKETS.stream().filter(p -> p.from().equals(CONTROLLER.method_46558())).mapToLong(StorageMoveParticlePacket::amount).sum());

            try (Transaction t = Transaction.openOuter()) {
                assertEquals(150, storage.extract(ItemVariant.of(class_1802.field_20412), 150, t));
                t.commit();
            }
            assertEquals(50, inBook(host, 0) + inBook(host, 1));
            // Extraction events add negative amounts, so the running sum is 200 - 150 = 50.
            assertEquals(50, events[0]);

            // A resource, whose class implements the variant interface, finds its type.
            assertEquals(List.of(Optional.of(VariantType.ITEM), Optional.of(VariantType.FLUID)),
                    List.of(VariantType.get(ItemVariant.of(class_1802.field_20412)), VariantType.get(FluidVariant.of(class_3612.field_15910))));
        }
    }

    @Test
    void insertsVisitTheHighestPriorityBookFirstAndExtractsTheLowest() {
        try (TestHost host = TestHost.start()) {
            Library library = library(host);
            class_1799 whitelist = new class_1799(ModItems.WHITELIST_PAGE);
            whitelist.method_57379(ModItemComponents.FILTER, new FilterComponent(List.of(class_1802.field_8279), List.of()));
            // Crafts a storage page together with the apple whitelist into a filtered storage
            // book, then puts it into the empty slot 2.
            host.hold(ModRecipes.craft(List.of(new class_1799(ModItems.ITEM_STORAGE_PAGE), whitelist)));
            clickShelf(host, SHELF, 2);
            Storage<ItemVariant> storage = library.getStorage(VariantType.ITEM, CONTROLLER::method_46558).orElseThrow();

            // The book whitelisting apples ranks first for apples; the plain books take the rest.
            assertEquals(150, insert(storage, class_1802.field_8279, 150));
            // Of the 150 apples, 128 fill the whitelisting book in slot 2 and the remaining 22
            // spill into the plain books.
            assertEquals(128, inBook(host, 2, class_1802.field_8279));

            // Extracts visit the plain book (priority 100, as it holds apples) before the whitelisting one (1100).
            assertEquals(22, insert(storage, class_1802.field_8279, -22));
            // All 22 removed come from the plain books, so the whitelisting book still holds its
            // 128.
            assertEquals(128, inBook(host, 2, class_1802.field_8279));
        }
    }

    @Test
    void abortedTransactionRollsBackAndAFullLibraryTakesOnlyWhatFits() {
        try (TestHost host = TestHost.start()) {
            Library library = library(host);
            long[] events = {0};
            library.createEventListener().hook(LibraryEventType.CONTENTS_MODIFIED, e -> events[0] += e.amount());
            Storage<ItemVariant> storage = library.getStorage(VariantType.ITEM, CONTROLLER::method_46558).orElseThrow();

            try (Transaction t = Transaction.openOuter()) {
                // Inside the transaction the insert reports all 200. Because the transaction
                // closes without a commit, the books, the event sum and the particle list must all
                // stay empty.
                assertEquals(200, storage.insert(ItemVariant.of(class_1802.field_20412), 200, t));
            }
            assertEquals(0, inBook(host, 0) + inBook(host, 1));
            assertEquals(0, events[0]);
            assertTrue(PACKETS.isEmpty());

            // The capacity is 2 × 128 = 256, so 44 of the 300 are refused, and once full the
            // library takes nothing more.
            assertEquals(256, insert(storage, class_1802.field_20412, 300));
            assertEquals(0, insert(storage, class_1802.field_20412, 1));
        }
    }

    @Test
    void interfaceBookInHandAndLecternBottomFaceReachTheLibrary() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = book(ModItems.LIBRARY_EXTENDER_PAGE);
            // Binds an extender book to the new library, so the book in hand works as an interface
            // to it.
            book.method_57379(ModItemComponents.LIBRARY_ID, library(host).id);

            // In hand, within the player range (16).
            Storage<ItemVariant> inHand = ArcaneBook.getStorage(ItemVariant.of(book), null, host.player, VariantType.ITEM).orElseThrow();
            assertEquals(10, insert(inHand, class_1802.field_20412, 10));
            assertEquals(10, inBook(host, 0) + inBook(host, 1));

            // The lectern exposes the library below it only, and its comparator reads the library's fill.
            assertNull(ItemStorage.SIDED.find(host.world, CONTROLLER, class_2350.field_11036));
            Storage<ItemVariant> below = ItemStorage.SIDED.find(host.world, CONTROLLER, class_2350.field_11033);
            // The comparator reads 1 with 10 of the 256 items stored, and 2 with 70.
            assertEquals(1, host.world.method_8320(CONTROLLER).method_26176(host.world, CONTROLLER));
            assertEquals(60, insert(below, class_1802.field_20412, 60));
            assertEquals(70, inBook(host, 0) + inBook(host, 1));
            assertEquals(2, host.world.method_8320(CONTROLLER).method_26176(host.world, CONTROLLER));

            // The fluid lookup answers the same way, here for a fluid book's lectern.
            class_2338 tank = new class_2338(3, 64, 0);
            host.lectern(tank, book(ModItems.FLUID_STORAGE_PAGE));
            try (Transaction t = Transaction.openOuter()) {
                // Only the reported amount is checked. The transaction is never committed, so the
                // water is rolled back.
                assertEquals(1000, FluidStorage.SIDED.find(host.world, tank, class_2350.field_11033).insert(FluidVariant.of(class_3612.field_15910), 1000, t));
            }

            // Out of the player range, the book in hand reaches nothing.
            host.player.method_5814(0.5, 64, 20);
            assertTrue(ArcaneBook.getStorage(ItemVariant.of(book), null, host.player, VariantType.ITEM).isEmpty());
        }
    }
}
