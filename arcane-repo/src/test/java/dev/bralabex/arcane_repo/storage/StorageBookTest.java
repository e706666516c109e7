/*
 * Tests storage books end to end: crafting registers a storage in the server-side tracker,
 * insertion respects capacity, type count, page kind and filters, aborted transactions roll back,
 * idle storages unload and reload, clients that ask receive synced copies, and scrolling over a
 * book rotates its entries. The static helpers are shared with the other storage tests by static
 * import. book crafts pages through ModRecipes.craft, which allocates the storage. storage
 * resolves a book's storage for a variant type through ArcaneBook.getStorage. insert and extract
 * run each operation in its own outer transaction.
 */
package dev.bralabex.arcane_repo.storage;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.cca.StorageTrackerComponent;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.ModRecipes;
import dev.bralabex.arcane_repo.item.component.FilterComponent;
import dev.bralabex.arcane_repo.item.component.StorageReferenceComponent;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1661;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3612;
import net.minecraft.class_465;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Storage books hold items and fluids within their limits, server-side, loaded while used and synced on request. */
class StorageBookTest {
    /**
     * The crafted stack carries the storage reference, so every call yields a new book with a
     * fresh, empty storage.
     */
    static class_1799 book(class_1799... pages) {
        return ModRecipes.craft(List.of(pages));
    }

    static class_1799 page(class_1792 item) {
        return new class_1799(item);
    }

    /**
     * Looks the storage up from the book's item variant for the host player; orElseThrow fails the
     * test when the book has no storage of that type, such as an item lookup on a fluid book (see
     * fullBooksAndWrongResourcesAreRefused).
     */
    static <T> Storage<T> storage(TestHost host, class_1799 book, VariantType<T> type) {
        return ArcaneBook.getStorage(ItemVariant.of(book), null, host.player, type).orElseThrow();
    }

    /**
     * With commit false the transaction closes uncommitted and is aborted on close, so the
     * returned amount is what would have gone in while the storage is left as it was.
     */
    static <T> long insert(Storage<T> storage, T resource, long amount, boolean commit) {
        try (Transaction transaction = Transaction.openOuter()) {
            long inserted = storage.insert(resource, amount, transaction);
            if (commit) transaction.commit();
            return inserted;
        }
    }

    /**
     * Always commits, so the extraction is kept.
     */
    static <T> long extract(Storage<T> storage, T resource, long amount) {
        try (Transaction transaction = Transaction.openOuter()) {
            long extracted = storage.extract(resource, amount, transaction);
            transaction.commit();
            return extracted;
        }
    }

    /**
     * The tracker is the component attached to the server's scoreboard;
     * aClientThatAsksGetsTheStorageSynced reads the client's counterpart from the client world.
     */
    static StorageTrackerComponent tracker(TestHost host) {
        return ModServerComponents.STORAGE_TRACKER.get(host.server.method_3845());
    }

    static ItemVariant item(class_1792 item) {
        return ItemVariant.of(item);
    }

    @Test
    void craftingAllocatesTheBooksServerStorage() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = book(page(ModItems.FLUID_STORAGE_PAGE));
            // Crafting alone writes the STORAGE_METADATA reference; its id and variant type are
            // the keys the tracker uses.
            StorageReferenceComponent ref = book.method_57824(ModItemComponents.STORAGE_METADATA);

            assertEquals(VariantType.FLUID, ref.variantType());
            BookStorage<FluidVariant> storage = tracker(host).get(VariantType.FLUID, ref.id()).orElseThrow();
            assertSame(ModItems.FLUID_STORAGE_PAGE, storage.page);
            assertTrue(storage.isEmpty());
        }
    }

    @Test
    void bookTakesAndGivesItemsWithinItsEntries() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = book(page(ModItems.ITEM_STORAGE_PAGE), page(ModItems.ENTRIES_PAGE));
            Storage<ItemVariant> storage = storage(host, book, VariantType.ITEM);

            // 2 entries, doubled by the entries page, of 64 items each.
            assertEquals(256, insert(storage, item(class_1802.field_8600), 300, true));
            // 256 went in and 56 come out, leaving 200; the storage is then resolved again from
            // the book to show the committed change is what later lookups see.
            assertEquals(56, extract(storage, item(class_1802.field_8600), 56));
            assertEquals(200, storage(host, book, VariantType.ITEM).iterator().next().getAmount());
        }
    }

    @Test
    void fullBooksAndWrongResourcesAreRefused() {
        try (TestHost host = TestHost.start()) {
            Storage<ItemVariant> items = storage(host, book(page(ModItems.ITEM_STORAGE_PAGE)), VariantType.ITEM);
            // Without an entries page the book has two entries of 64, 128 in total; 100 of one
            // item fit, leaving room for exactly 28 of a second.
            assertEquals(100, insert(items, item(class_1802.field_8600), 100, true));
            assertEquals(28, insert(items, item(class_1802.field_8477), 64, true));
            assertEquals(0, insert(items, item(class_1802.field_8600), 1, true), "no entries left");
            extract(items, item(class_1802.field_8600), 30);
            insert(items, item(class_1802.field_8279), 1, true);
            insert(items, item(class_1802.field_8229), 1, true);
            // After extracting 30 there is room again (98 held, then 100), so the refusal comes
            // from the fifth type, not from capacity.
            assertEquals(0, insert(items, item(class_1802.field_20391), 1, true), "four types are the limit");

            Storage<ItemVariant> blocks = storage(host, book(page(ModItems.BLOCK_STORAGE_PAGE)), VariantType.ITEM);
            assertEquals(0, insert(blocks, item(class_1802.field_8600), 1, true), "a stick is no block");
            assertEquals(5, insert(blocks, item(class_1802.field_20391), 5, true));

            Storage<ItemVariant> food = storage(host, book(page(ModItems.FOOD_STORAGE_PAGE)), VariantType.ITEM);
            assertEquals(0, insert(food, item(class_1802.field_20391), 1, true), "stone is no food");
            assertEquals(3, insert(food, item(class_1802.field_8279), 3, true));

            class_1799 fluidBook = book(page(ModItems.FLUID_STORAGE_PAGE));
            Storage<FluidVariant> fluids = storage(host, fluidBook, VariantType.FLUID);
            assertEquals(81000, insert(fluids, FluidVariant.of(class_3612.field_15910), 81000, true));
            assertEquals(0, insert(fluids, FluidVariant.of(class_3612.field_15908), 81000, true), "one fluid type");
            // A fluid book offers no item storage at all: the lookup returns an empty Optional
            // instead of a storage that refuses.
            assertTrue(ArcaneBook.getStorage(ItemVariant.of(fluidBook), null, host.player, VariantType.ITEM).isEmpty());
        }
    }

    @Test
    void filtersRefuseWhatTheyDoNotPermit() {
        try (TestHost host = TestHost.start()) {
            class_1799 blacklist = page(ModItems.BLACKLIST_PAGE);
            // The FilterComponent's first list holds items and its second fluids; a blacklist
            // refuses what is listed.
            blacklist.method_57379(ModItemComponents.FILTER, new FilterComponent(List.of(class_1802.field_8477), List.of()));
            Storage<ItemVariant> black = storage(host, book(page(ModItems.ITEM_STORAGE_PAGE), blacklist), VariantType.ITEM);
            assertEquals(0, insert(black, item(class_1802.field_8477), 1, true));
            assertEquals(1, insert(black, item(class_1802.field_8600), 1, true));

            class_1799 whitelist = page(ModItems.WHITELIST_PAGE);
            // A whitelist refuses every fluid it does not list.
            whitelist.method_57379(ModItemComponents.FILTER, new FilterComponent(List.of(), List.of(class_3612.field_15908)));
            Storage<FluidVariant> white = storage(host, book(page(ModItems.FLUID_STORAGE_PAGE), whitelist), VariantType.FLUID);
            assertEquals(0, insert(white, FluidVariant.of(class_3612.field_15910), 1000, true));
            assertEquals(1000, insert(white, FluidVariant.of(class_3612.field_15908), 1000, true));
        }
    }

    @Test
    void anAbortedTransactionRollsTheBookBack() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = book(page(ModItems.ITEM_STORAGE_PAGE));
            Storage<ItemVariant> storage = storage(host, book, VariantType.ITEM);
            insert(storage, item(class_1802.field_8600), 10, true);

            // Uncommitted: reports 20 accepted, yet nothing stays in the book.
            assertEquals(20, insert(storage, item(class_1802.field_8477), 20, false));
            try (Transaction transaction = Transaction.openOuter()) {
                // This transaction is also closed without commit, so the extraction of all 10 is
                // undone as well.
                storage.extract(item(class_1802.field_8600), 10, transaction);
            }

            // A fresh lookup confirms both rollbacks: only the first item, still at 10.
            BookStorage<?> after = (BookStorage<?>) storage(host, book, VariantType.ITEM);
            assertEquals(List.of(item(class_1802.field_8600)), after.viewOrder());
            assertEquals(10, after.getFullness());
        }
    }

    @Test
    void idleStoragesUnloadAndReloadFromTheirState() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = book(page(ModItems.ITEM_STORAGE_PAGE));
            StorageReferenceComponent ref = book.method_57824(ModItemComponents.STORAGE_METADATA);
            BookStorage<ItemVariant> loaded = tracker(host).get(VariantType.ITEM, ref.id()).orElseThrow();
            insert(loaded, item(class_1802.field_8600), 7, true);

            // Used every tick: stays the same loaded storage.
            for (int i = 0; i < 1300; i++) {
                host.tick(1);
                tracker(host).get(VariantType.ITEM, ref.id());
            }
            assertSame(loaded, tracker(host).get(VariantType.ITEM, ref.id()).orElseThrow());

            // Left alone: unloaded to its state file, then read back from it.
            host.tick(1300);
            BookStorage<ItemVariant> reloaded = tracker(host).get(VariantType.ITEM, ref.id()).orElseThrow();
            assertNotSame(loaded, reloaded);
            assertEquals(7, reloaded.getAmount(item(class_1802.field_8600)));
        }
    }

    @Test
    void aClientThatAsksGetsTheStorageSynced() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = book(page(ModItems.ITEM_STORAGE_PAGE));
            StorageReferenceComponent ref = book.method_57824(ModItemComponents.STORAGE_METADATA);
            // The client tracker comes from the client world's scoreboard, separate from the
            // server's.
            StorageTrackerComponent client = ModServerComponents.STORAGE_TRACKER.get(host.client.field_1687.method_8428());

            // In process the subscription is answered at once: the client holds its own synced copy.
            BookStorage<ItemVariant> synced = client.get(VariantType.ITEM, ref.id()).orElseThrow();
            assertNotSame(tracker(host).get(VariantType.ITEM, ref.id()).orElseThrow(), synced);
            assertTrue(synced.isEmpty());

            // A commit on the server reaches the subscribed client.
            insert(storage(host, book, VariantType.ITEM), item(class_1802.field_8477), 3, true);
            // The committed insert on the server storage is pushed to the client copy without
            // another request.
            assertEquals(3, client.get(VariantType.ITEM, ref.id()).orElseThrow().getAmount(item(class_1802.field_8477)));
        }
    }

    @Test
    void scrollingOverABookInAScreenRotatesItsEntries() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = book(page(ModItems.ITEM_STORAGE_PAGE));
            Storage<ItemVariant> storage = storage(host, book, VariantType.ITEM);
            for (class_1792 item : List.of(class_1802.field_8600, class_1802.field_8477, class_1802.field_8279))
                insert(storage, item(item), 1, true);
            // Newest first: apple, diamond, stick.
            host.player.method_31548().method_5447(9, book);
            host.client.field_1724.method_31548().method_5447(9, book.method_7972());

            class_1723 handler = host.client.field_1724.field_7498;
            // The screen focuses slot 9 directly, so the scroll lands on the book whatever the
            // mouse coordinates are.
            host.client.method_1507(new InventoryScreen(handler, host.client.field_1724.method_31548(), 9));
            ScreenMouseEvents.afterMouseScroll(host.client.field_1755).invoker().afterMouseScroll(host.client.field_1755, 10, 10, 0, 1.0);

            // Before the scroll the order is the third inserted item, the second, then the first;
            // one upward scroll moves the head entry to the end.
            assertEquals(List.of(item(class_1802.field_8477), item(class_1802.field_8600), item(class_1802.field_8279)),
                    ((BookStorage<?>) storage(host, book, VariantType.ITEM)).viewOrder());
        }
    }

    /** A handled screen over the player's own handler with the mouse over one slot. */
    static final class InventoryScreen extends class_465<class_1723> {
        /**
         * Sets the focused slot field directly instead of relying on mouse hover, so tests pick
         * the slot under the cursor by index.
         */
        InventoryScreen(class_1723 handler, class_1661 inventory, int focusedSlot) {
            super(handler, inventory, class_2561.method_43473());
            this.field_2787 = handler.method_7611(focusedSlot);
        }

        /**
         * Drawing the background does nothing; the tests only need the screen's slot and handler
         * state.
         */
        @Override
        protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {}
    }
}
