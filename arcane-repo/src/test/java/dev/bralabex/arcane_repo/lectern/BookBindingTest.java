/*
 * Checks three things about books. Pages placed at a crafting table build a book whose limits
 * follow its pages, and the book recipe refuses page sets that do not form a book. Sneak-using a
 * library book on an indexing lectern binds it to that lectern's library. Each test starts its own
 * TestHost in a try-with-resources block, so the world is closed even when an assertion fails. The
 * helpers prepare a filter page and click slots of the player's open screen handler, and
 * recordParticles captures the block-particles packets the client receives while an action runs.
 */
package dev.bralabex.arcane_repo.lectern;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.component.FilterComponent;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.network.BlockParticlesPacket;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1714;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2398;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static dev.bralabex.arcane_repo.lectern.LecternBookTest.POS;
import static dev.bralabex.arcane_repo.TestHost.book;
import static dev.bralabex.arcane_repo.lectern.LecternBookTest.put;
import static dev.bralabex.arcane_repo.item.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

/** Pages bound into books by the recipe at a crafting table; a library book bound to an indexing lectern's library. */
class BookBindingTest {
    /**
     * Writes a filter component whose first list holds one item and whose second list is empty,
     * then returns the same stack. The book built from it accepts that item and refuses another.
     */
    static class_1799 filter(class_1799 page) {
        page.method_57379(ModItemComponents.FILTER, new FilterComponent(List.of(class_1802.field_8477), List.of()));
        return page;
    }

    /** A left (button 0) or right (button 1) click on a slot of the open screen handler. */
    static void click(TestHost host, int slot, int button) {
        host.player.field_7512.method_7593(slot, button, class_1713.field_7790, host.player);
    }

    @Test
    void pagesBoundAtACraftingTableChangeTheBookLimits() {
        try (TestHost host = TestHost.start()) {
            // Using the placed block opens its screen, and the next line reads that handler from
            // the player so every later click targets it.
            host.set(POS, class_2246.field_9980.method_9564());
            host.use(POS);
            class_1703 table = host.player.field_7512;
            assertInstanceOf(class_1714.class, table);
            // Hotbar slots 0-3 are the table's slots 37-40; its grid is 1-9 and its result 0.
            List<class_1799> hotbar = List.of(new class_1799(ITEM_STORAGE_PAGE), new class_1799(ENTRIES_PAGE, 2), filter(new class_1799(WHITELIST_PAGE)), new class_1799(class_1802.field_8477));
            // Sets each of the first four inventory slots directly, so the stacks start in the
            // hotbar rather than in the grid.
            for (int i = 0; i < hotbar.size(); i++) host.player.method_31548().method_5447(i, hotbar.get(i));
            // Each pair takes a hotbar stack onto the cursor and puts it into a grid slot. Grid 1
            // gets the storage page, grids 3 and 4 get one entries page each, grid 5 gets the
            // filtered whitelist page, and grid 6 gets the plain item.
            click(host, 37, 0); click(host, 1, 0);
            click(host, 38, 0); click(host, 3, 1); click(host, 4, 1); // one entries page each; grid slot 2 stays empty
            click(host, 39, 0); click(host, 5, 0);
            click(host, 40, 0); click(host, 6, 0);
            // As long as the non-page item lies in the grid, the recipe gives no result.
            assertTrue(table.method_7611(0).method_7677().method_7960(), "not a page");

            click(host, 6, 0); click(host, 40, 0); // the diamond back to the hotbar
            assertSame(ARCANE_BOOK, table.method_7611(0).method_7677().method_7909());
            // Clicking the result puts the book on the cursor, read with the next call, and uses
            // up the grid. The loop then checks all ten slots, 0 to 9, and finds them empty.
            click(host, 0, 0);
            class_1799 storage = table.method_34255();
            assertSame(ARCANE_BOOK, storage.method_7909());
            for (int slot = 0; slot <= 9; slot++) assertTrue(table.method_7611(slot).method_7677().method_7960(), "slot " + slot);

            // Two entries pages double the entries twice.
            ItemVariant b = ItemVariant.of(storage);
            // One entries page reads 256 in BookTooltipTest and two read 512 here, which fits a
            // base of 128 doubled once per page: 128 × 2 × 2 = 8 × 64. The type limit stays 4 in
            // both cases, so entries pages leave it alone.
            assertEquals(8 * 64, ITEM_STORAGE_PAGE.getMaxEntries(b));
            assertEquals(4, ITEM_STORAGE_PAGE.getMaxTypes(b));
            // The whitelist page's filter admits the item listed in its component and refuses a
            // different one.
            assertTrue(ITEM_STORAGE_PAGE.doesFilterPermit(b, VariantType.ITEM, ItemVariant.of(class_1802.field_8477)));
            assertFalse(ITEM_STORAGE_PAGE.doesFilterPermit(b, VariantType.ITEM, ItemVariant.of(class_1802.field_8600)));
            assertTrue(ITEM_STORAGE_PAGE.getStorage(b).isPresent());

            ItemVariant indexing = ItemVariant.of(book(INDEXING_PAGE));
            // A book built from the indexing page alone has range 2 whether linked or not, and a
            // player range of 16.
            assertEquals(List.of(2, 2, 16), List.of(INDEXING_PAGE.getMaxRange(indexing, false), INDEXING_PAGE.getMaxRange(indexing, true), INDEXING_PAGE.getPlayerMaxRange(indexing)));
            // Each newly built indexing book gets its own library id, so two fresh books never
            // share one.
            assertNotEquals(INDEXING_PAGE.getLibraryId(indexing), INDEXING_PAGE.getLibraryId(ItemVariant.of(book(INDEXING_PAGE))));

            ItemVariant crafter = ItemVariant.of(book(LIBRARY_CRAFTER_PAGE, AREA_PAGE));
            // With one area page the radius is 16. BookTooltipTest shows area 33 for the same
            // book, which is 2 × 16 + 1.
            assertEquals(16, LIBRARY_CRAFTER_PAGE.getAreaRadius(crafter));
            assertEquals(1, LIBRARY_CRAFTER_PAGE.getMaxRecipes(crafter));
            // The recipe list already has one entry on a fresh book, matching its single recipe
            // slot.
            assertEquals(1, LIBRARY_CRAFTER_PAGE.getRecipes(crafter).size());

            // One capacity page reads 6 in BookTooltipTest, and two read 12 here.
            assertEquals(12, LIBRARY_CRAFTER_OVERSEER_PAGE.getCapacity(ItemVariant.of(book(LIBRARY_CRAFTER_OVERSEER_PAGE, CAPACITY_PAGE, CAPACITY_PAGE))));
        }
    }

    @Test
    void recipeRefusesPagesThatDoNotFormABook() {
        try (TestHost host = TestHost.start()) {
            // book returns the empty stack when the crafting recipe rejects the pages, so isEmpty
            // is the refusal check in each case.
            assertTrue(book(ITEM_STORAGE_PAGE, INDEXING_PAGE).method_7960(), "second type page");
            assertTrue(book(ENTRIES_PAGE).method_7960(), "no type page");
            assertTrue(book(LIBRARY_CRAFTER_PAGE, ENTRIES_PAGE).method_7960(), "page of another type");
            assertTrue(book(ITEM_STORAGE_PAGE, WHITELIST_PAGE, BLACKLIST_PAGE).method_7960(), "incompatible pages");
            assertTrue(book(ITEM_STORAGE_PAGE, WHITELIST_PAGE, WHITELIST_PAGE).method_7960(), "one filter per book");
            // Order is not a rule here: a page listed before the type page still forms a book.
            assertFalse(book(ENTRIES_PAGE, ITEM_STORAGE_PAGE).method_7960(), "the type page may come later");
        }
    }

    @Test
    void sneakUseBindsALibraryBookToTheIndexingLectern() {
        try (TestHost host = TestHost.start()) {
            // put places the indexing book on a fresh lectern at POS, and the library id is read
            // back from the placed book.
            UUID id = put(host, book(INDEXING_PAGE)).getBook().method_57824(ModItemComponents.LIBRARY_ID);
            // The binding use runs inside recordParticles, so the packet sent at that moment is
            // captured.
            List<BlockParticlesPacket> received = recordParticles(() -> {
                class_1799 crafter = host.hold(book(LIBRARY_CRAFTER_PAGE));
                host.player.method_5660(true);
                host.use(POS);
                // The held stack itself is changed, so the reference returned by hold shows the
                // new id.
                assertEquals(id, crafter.method_57824(ModItemComponents.LIBRARY_ID));
            });
            // Exactly one packet arrives, at the lectern's position and with that particle effect.
            assertEquals(1, received.size());
            assertEquals(POS, received.getFirst().pos());
            assertSame(class_2398.field_22246, received.getFirst().effect());
        }
    }

    @Test
    void onlyASneakUseOnAnInterfaceLecternBindsAnotherLibraryBook() {
        try (TestHost host = TestHost.start()) {
            put(host, book(INDEXING_PAGE));
            class_1799 crafter = host.hold(book(LIBRARY_CRAFTER_PAGE));
            // A plain use without sneaking binds nothing.
            host.use(POS); // not sneaking
            assertFalse(crafter.method_57826(ModItemComponents.LIBRARY_ID));

            host.player.method_5660(true);
            // Even while sneaking, an indexing book keeps the id it was built with.
            class_1799 controller = host.hold(book(INDEXING_PAGE)); // a controller keeps its own library
            UUID own = controller.method_57824(ModItemComponents.LIBRARY_ID);
            host.use(POS);
            assertEquals(own, controller.method_57824(ModItemComponents.LIBRARY_ID));

            // Sneaking is turned off first so that put's right-click places the storage book,
            // since a sneak-use on a lectern takes the book back.
            host.player.method_5660(false);
            put(host, book(ITEM_STORAGE_PAGE));
            host.hold(crafter);
            host.player.method_5660(true);
            host.use(POS); // a storage lectern has no library to give
            assertFalse(crafter.method_57826(ModItemComponents.LIBRARY_ID));
        }
    }

    /** Runs the action while the client's block-particles receiver also records what arrives. */
    @SuppressWarnings("unchecked")
    static List<BlockParticlesPacket> recordParticles(Runnable action) {
        List<BlockParticlesPacket> received = new ArrayList<>();
        // Keeps the receiver that is currently registered so packets still reach it and it can be
        // put back afterwards.
        var original = (ClientPlayNetworking.PlayPayloadHandler<BlockParticlesPacket>) ClientPlayNetworking.RECEIVERS.get(BlockParticlesPacket.ID);
        // The wrapper records each packet before passing it on. If no receiver was registered
        // before, it only records.
        ClientPlayNetworking.RECEIVERS.put(BlockParticlesPacket.ID, (ClientPlayNetworking.PlayPayloadHandler<BlockParticlesPacket>) (packet, context) -> {
            received.add(packet);
            if (original != null) original.receive(packet, context);
        });
        try {
            action.run();
        } finally {
            // Runs in finally, so a failing assertion inside the action still restores the map for
            // later tests. If there was no receiver before, the entry is removed rather than left
            // as the wrapper.
            if (original != null) ClientPlayNetworking.RECEIVERS.put(BlockParticlesPacket.ID, original);
            else ClientPlayNetworking.RECEIVERS.remove(BlockParticlesPacket.ID);
        }
        // Callers read the list right after the action, so only packets handled during run are
        // counted.
        return received;
    }
}
