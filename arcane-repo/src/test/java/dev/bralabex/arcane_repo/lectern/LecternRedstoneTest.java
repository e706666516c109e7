/*
 * Tests the lectern's redstone behaviour and its saved state. A rising edge triggers the book's
 * page once, and the TRIGGERED flag blocks repeats until a falling edge. The comparator reads
 * stored items as ceil(count / 64), either from the lectern's own book or from the whole library
 * for an indexing book. An indexing lectern keeps a library event listener that follows
 * block-entity load and unload. Other tests cover the POWERED output pulse and its clearing,
 * saving and loading of book, page state and clerk, the state reset when the type page changes,
 * and the release of a clerk whose seat is gone.
 */
package dev.bralabex.arcane_repo.lectern;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.block.entity.UprightArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryInterfaceTypePage;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.LibraryEventListener;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7716;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static dev.bralabex.arcane_repo.lectern.LecternBookTest.POS;
import static dev.bralabex.arcane_repo.TestHost.book;
import static dev.bralabex.arcane_repo.TestHost.insert;
import static dev.bralabex.arcane_repo.lectern.LecternBookTest.put;
import static org.junit.jupiter.api.Assertions.*;

/** The lectern's redstone edges, output pulse, comparator, load and unload, saved state and clerk tick (its book turning: ClientRenderTest). */
class LecternRedstoneTest {
    static long drops(TestHost host) {
        // Adds up the stack counts of all item entities within three blocks, so it counts items
        // rather than entities.
        return host.world.method_8390(class_1542.class, new class_238(POS).method_1014(3), e -> true).stream()
                .mapToLong(e -> e.method_6983().method_7947()).sum();
    }

    static Optional<LibraryEventListener> listener(ArcaneLecternBlockEntity lectern) {
        // Reads the optional library listener kept in the interface page's state on that lectern.
        return lectern.getState(LibraryInterfaceTypePage.State.ENDEC, LibraryInterfaceTypePage.State::new).eventListener;
    }

    @Test
    void redstoneEdgesReachTheBookAndComparatorReadsIt() {
        try (TestHost host = TestHost.start()) {
            ArcaneLecternBlockEntity lectern = put(host, book(ModItems.ITEM_STORAGE_PAGE, ModItems.DROPPING_PAGE));
            // insert returns the amount it accepted, so all 65 fit into the book.
            assertEquals(65, insert(ArcaneBook.lectern$getStorage(lectern, VariantType.ITEM).orElseThrow(), class_1802.field_8477, 65));
            class_2680 state = host.world.method_8320(POS);
            assertEquals(2, state.method_26176(host.world, POS)); // ceil(65 / 64)

            class_2338 power = POS.method_10078();
            // The block beside POS becomes a power source.
            host.set(power, class_2246.field_10002.method_9564()); // rising edge: the dropping page throws one item
            assertTrue(host.world.method_8320(POS).method_11654(ArcaneLecternBlock.TRIGGERED));
            // Exactly one item is thrown on the rising edge.
            assertEquals(1, drops(host));
            host.tick(3); // staying powered drops nothing more
            assertEquals(1, drops(host));

            host.set(power, class_2246.field_10124.method_9564()); // falling edge
            assertFalse(host.world.method_8320(POS).method_11654(ArcaneLecternBlock.TRIGGERED));
            host.set(power, class_2246.field_10002.method_9564());
            // After the falling edge clears TRIGGERED, the next rising edge throws a second item.
            assertEquals(2, drops(host));
            assertEquals(1, host.world.method_8320(POS).method_26176(host.world, POS)); // 63 left
        }
    }

    @Test
    void interfaceLecternComparatorReadsTheLibraryTotal() {
        try (TestHost host = TestHost.start()) {
            class_1799 stored = book(ModItems.ITEM_STORAGE_PAGE);
            // The storage book is filled before it is put into slot 0 of the shelf beside POS.
            // That shelf is within the indexing book's range of 2, so the library counts its 100
            // items.
            insert(ArcaneBook.getStorage(ItemVariant.of(stored), null, host.player, VariantType.ITEM).orElseThrow(), class_1802.field_8477, 100);
            class_2338 shelf = POS.method_10078();
            host.set(shelf, class_2246.field_40276.method_9564());
            ((class_7716) host.world.method_8321(shelf)).method_5447(0, stored);

            ArcaneLecternBlockEntity lectern = put(host, book(ModItems.INDEXING_PAGE));
            assertEquals(2, host.world.method_8320(POS).method_26176(host.world, POS)); // ceil(100 / 64)

            // A change to the library tells the lectern's comparators, the indexing book having no filter.
            insert(ArcaneBook.lectern$getStorage(lectern, VariantType.ITEM).orElseThrow(), class_1802.field_8477, 20);
            // The world records each position whose comparators were told of a change, and only
            // POS appears.
            assertEquals(List.of(POS), host.world.stand$comparatorUpdates);

            // The unload event drops the comparator listener; the load event or the page's next tick adds it back.
            ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.invoker().onUnload(lectern, host.world);
            assertTrue(listener(lectern).isEmpty());
            ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.invoker().onLoad(lectern, host.world);
            assertTrue(listener(lectern).isPresent());
            ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.invoker().onUnload(lectern, host.world);
            // After the second unload, one tick brings the listener back without any load event.
            host.tick(1);
            assertTrue(listener(lectern).isPresent());
        }
    }

    @Test
    void outputPulseIsClearedByTheScheduledTick() {
        try (TestHost host = TestHost.start()) {
            ArcaneLecternBlockEntity lectern = put(host, book(ModItems.ITEM_STORAGE_PAGE));
            // The pulse sets POWERED, and the block above POS then reads as powered.
            lectern.triggerRedstonePulse();
            assertTrue(host.world.method_8320(POS).method_11654(ArcaneLecternBlock.POWERED));
            assertTrue(host.world.method_49803(POS.method_10084()));

            host.set(POS.method_10095(), class_2246.field_10340.method_9564()); // a neighbour change schedules the end
            // Two ticks give the scheduled tick time to run and clear both.
            host.tick(2);
            assertFalse(host.world.method_8320(POS).method_11654(ArcaneLecternBlock.POWERED));
            assertFalse(host.world.method_49803(POS.method_10084()));
        }
    }

    @Test
    void bookPageStateAndClerkAreSavedAndLoaded() {
        try (TestHost host = TestHost.start()) {
            ArcaneLecternBlockEntity lectern = put(host, book(ModItems.LIBRARY_CRAFTER_PAGE));
            ModItems.LIBRARY_CRAFTER_PAGE.setLocked(lectern, true);
            class_2338 seat = POS.method_10078();
            assertTrue(lectern.assignClerk(seat, host.player));

            // The saved data holds the book, the page state and the clerk position under separate
            // keys, and a fresh entity reads all three back.
            class_2487 nbt = lectern.method_38244(host.world.method_30349());
            assertTrue(nbt.method_10545("book") && nbt.method_10545("state") && nbt.method_10545("clerk_pos"), nbt.toString());
            UprightArcaneLecternBlockEntity loaded = new UprightArcaneLecternBlockEntity(POS, host.world.method_8320(POS));
            // Reading into a new entity at the same position and state shows that the data alone
            // restores the lectern.
            loaded.method_58690(nbt, host.world.method_30349());

            assertSame(ModItems.LIBRARY_CRAFTER_PAGE, ArcaneBook.getTypePage(ItemVariant.of(loaded.getBook())));
            assertEquals(seat, loaded.getClerkPos().orElseThrow());
            assertTrue(loaded.getState(LibraryCrafterTypePage.State.ENDEC, LibraryCrafterTypePage.State::new).locked);

            // Saved data read into the lectern replaces the state it had already decoded.
            ModItems.LIBRARY_CRAFTER_PAGE.setLocked(lectern, false);
            lectern.method_58690(nbt, host.world.method_30349());
            assertTrue(lectern.getState(LibraryCrafterTypePage.State.ENDEC, LibraryCrafterTypePage.State::new).locked);
        }
    }

    @Test
    void pageStateResetsOnTypeChangeAndAnEmptySeatReleasesTheClerk() {
        try (TestHost host = TestHost.start()) {
            ArcaneLecternBlockEntity lectern = put(host, book(ModItems.LIBRARY_CRAFTER_PAGE));
            ModItems.LIBRARY_CRAFTER_PAGE.setLocked(lectern, true);
            lectern.setBook(book(ModItems.LIBRARY_CRAFTER_PAGE)); // same type page keeps the state
            assertTrue(lectern.getState(LibraryCrafterTypePage.State.ENDEC, LibraryCrafterTypePage.State::new).locked);
            // Switching to a storage book and then back to a crafter book starts a new crafter
            // state, so locked is false again.
            lectern.setBook(book(ModItems.ITEM_STORAGE_PAGE));
            lectern.setBook(book(ModItems.LIBRARY_CRAFTER_PAGE));
            assertFalse(lectern.getState(LibraryCrafterTypePage.State.ENDEC, LibraryCrafterTypePage.State::new).locked);

            assertTrue(lectern.assignClerk(POS.method_10078(), host.player)); // no seat block there
            // While a clerk is assigned, a second assignment to another position is refused.
            assertFalse(lectern.assignClerk(POS.method_10067(), host.player));
            host.tick(1);
            // One tick with no seat at the clerk's position clears HAS_CLERK and empties the clerk
            // position.
            assertFalse(host.world.method_8320(POS).method_11654(ArcaneLecternBlock.HAS_CLERK));
            assertTrue(lectern.getClerkPos().isEmpty());
        }
    }
}
