/*
 * Tests that books pairing a storage page with an action page (building, dropping, feeding,
 * auto-feeding) draw what they act on from their own storage. Each test starts a TestHost in
 * try-with-resources, crafts a book with the StorageBookTest helpers, fills it through filled,
 * then triggers the action through the host. It checks the effect in the world or on the player,
 * and that the book's fullness drops by exactly one per action.
 */
package dev.bralabex.arcane_repo.storage;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.pond.RepositoryDrop;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

import java.util.List;

import static dev.bralabex.arcane_repo.storage.StorageBookTest.*;
import static org.junit.jupiter.api.Assertions.*;

/** Building, dropping, feeding and auto-feeding books act from their storage (dropping on a lectern: LecternRedstoneTest). */
class BookActionTest {
    /**
     * Resolves the book's item storage and commits count of the item into it. The result is cast
     * to BookStorage so tests can read getFullness. The insert's return value is not checked, so a
     * refused item shows up only in the test's later fullness assertions.
     */
    static BookStorage<ItemVariant> filled(TestHost host, class_1799 book, class_1792 item, int count) {
        BookStorage<ItemVariant> storage = (BookStorage<ItemVariant>) storage(host, book, VariantType.ITEM);
        insert(storage, ItemVariant.of(item), count, true);
        return storage;
    }

    /**
     * Collects every item entity the world currently holds. Tests call it again after each step so
     * the list reflects the present world, not a snapshot.
     */
    static List<class_1542> drops(TestHost host) {
        return host.world.stand$entities().stream().filter(e -> e instanceof class_1542).map(e -> (class_1542) e).toList();
    }

    @Test
    void buildingBookPlacesABlockFromItsStorage() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = host.hold(book(page(ModItems.BLOCK_STORAGE_PAGE), page(ModItems.BUILDING_PAGE)));
            BookStorage<ItemVariant> storage = filled(host, book, class_1802.field_20391, 3);
            // The floor block is set first so that using it has a surface to build on; the placed
            // block is expected one position above it (method_10084).
            class_2338 floor = new class_2338(2, 63, 2);
            host.set(floor, class_2246.field_10445.method_9564());

            host.use(floor);

            assertSame(class_2246.field_10340, host.world.method_8320(floor.method_10084()).method_26204());
            // Three were stored and one block was placed, leaving 2.
            assertEquals(2, storage.getFullness());
        }
    }

    @Test
    void droppingBookThrowsAnItemWhenUsed() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = host.hold(book(page(ModItems.ITEM_STORAGE_PAGE), page(ModItems.DROPPING_PAGE)));
            BookStorage<ItemVariant> storage = filled(host, book, class_1802.field_8600, 5);

            host.useItem();
            assertEquals(1, drops(host).size());
            assertTrue(drops(host).getFirst().method_6983().method_31574(class_1802.field_8600));
            // The thrown entity must carry the repository-drop flag read through the
            // RepositoryDrop cast, not just be an ordinary item entity.
            assertTrue(RepositoryDrop.cast(drops(host).getFirst()).arcane_repository$isRepositoryDrop());
            // Five stored, one thrown, four left.
            assertEquals(4, storage.getFullness());
        }
    }

    @Test
    void feedingBookIsEatenFromAfterTheUseTime() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = host.hold(book(page(ModItems.FOOD_STORAGE_PAGE), page(ModItems.FEEDING_PAGE)));
            BookStorage<ItemVariant> storage = filled(host, book, class_1802.field_8279, 2);
            // The food level starts at 10 so the later gain can be read off directly: 14 after
            // eating means the eaten item added 4.
            host.player.method_7344().method_7580(10);

            host.useItem();
            assertEquals(2, storage.getFullness(), "nothing is eaten before the use time ends");
            // Advances past the use time; only once it ends does the book take one item from
            // storage and feed the player.
            host.tick(32);

            assertEquals(14, host.player.method_7344().method_7586());
            assertEquals(1, storage.getFullness());
        }
    }

    @Test
    void autoFeedingBookFeedsOnceHungryEnough() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = book(page(ModItems.FOOD_STORAGE_PAGE), page(ModItems.AUTO_FEEDING_PAGE));
            BookStorage<ItemVariant> storage = filled(host, book, class_1802.field_8229, 2);
            // The book sits in an inventory slot rather than in the hand, so any feeding here
            // comes from inventory ticking alone.
            host.player.method_31548().method_5447(5, book);

            // Bread gives 5: a deficit of 4 waits, a deficit of 5 eats.
            host.player.method_7344().method_7580(16);
            host.tick(1);
            assertEquals(2, storage.getFullness());
            host.player.method_7344().method_7580(15);
            host.tick(1);
            // At 15 the deficit is 5, enough for bread worth 5, so the level reaches 15 + 5 = 20
            // and one of the two loaves is used.
            assertEquals(20, host.player.method_7344().method_7586());
            assertEquals(1, storage.getFullness());

            // In the offhand, which ticks it as slot 0 of its own list, the book feeds as well.
            host.player.method_31548().method_5447(5, class_1799.field_8037);
            // Slot 40 is the offhand; the book is moved out of slot 5 first so only the offhand
            // copy can feed.
            host.player.method_31548().method_5447(40, book);
            host.player.method_7344().method_7580(15);
            host.tick(1);
            assertEquals(0, storage.getFullness());
        }
    }
}
