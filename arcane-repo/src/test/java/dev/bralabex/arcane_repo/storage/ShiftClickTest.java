package dev.bralabex.arcane_repo.storage;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.component.FilterComponent;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import org.junit.jupiter.api.Test;

import java.util.List;

import static dev.bralabex.arcane_repo.storage.StorageBookTest.*;
import static org.junit.jupiter.api.Assertions.*;

/** Shift-clicks with a book on the cursor or on a book in a slot move items into and out of it. */
class ShiftClickTest {
    static void shiftClick(TestHost host, int slot, int button) {
        // Clicks go through the player's own inventory handler, so slot numbers are its slots, not
        // inventory indices.
        host.player.field_7498.method_7593(slot, button, class_1713.field_7794, host.player);
    }

    @Test
    void shiftClicksMoveItemsIntoAndOutOfTheBook() {
        try (TestHost host = TestHost.start()) {
            class_1723 handler = host.player.field_7498;
            class_1799 book = book(page(ModItems.ITEM_STORAGE_PAGE));
            BookStorage<?> storage = (BookStorage<?>) storage(host, book, VariantType.ITEM);

            // Book on the cursor: the clicked stack goes in.
            host.player.method_31548().method_5447(9, new class_1799(class_1802.field_20391, 40));
            handler.method_34254(book);
            shiftClick(host, 9, 0);
            // Inventory slot 9, the first of the main rows, is handler slot 9 as well, so the same
            // index reads it back.
            assertTrue(handler.method_7611(9).method_7677().method_7960());
            assertEquals(40, storage.getFullness());

            // Book in a slot: the cursor stack goes in ...
            host.player.method_31548().method_5447(10, book);
            handler.method_34254(new class_1799(class_1802.field_8477, 5));
            shiftClick(host, 10, 0);
            assertTrue(handler.method_34255().method_7960());
            // The diamonds, put in last, come first in the book's view order.
            assertEquals(List.of(ItemVariant.of(class_1802.field_8477), ItemVariant.of(class_1802.field_20391)), storage.viewOrder());

            // ... and a right click with an empty cursor takes the first stored stack out.
            shiftClick(host, 10, 1);
            assertEquals(5, handler.method_34255().method_7947());
            assertTrue(handler.method_34255().method_31574(class_1802.field_8477));
            assertEquals(40, storage.getFullness());
        }
    }

    @Test
    void refusedOrLeftClicksStayVanillaQuickMoves() {
        try (TestHost host = TestHost.start()) {
            class_1723 handler = host.player.field_7498;
            class_1799 blacklist = page(ModItems.BLACKLIST_PAGE);
            blacklist.method_57379(ModItemComponents.FILTER, new FilterComponent(List.of(class_1802.field_20391), List.of()));
            class_1799 book = book(page(ModItems.ITEM_STORAGE_PAGE), blacklist);

            // The book refuses stone, so the stone is quick-moved to the hotbar instead.
            host.player.method_31548().method_5447(9, new class_1799(class_1802.field_20391, 40));
            handler.method_34254(book);
            shiftClick(host, 9, 0);
            // Handler slot 36 is hotbar slot 0, where the stone is quick-moved; the book stays on
            // the cursor unchanged.
            assertEquals(40, handler.method_7611(36).method_7677().method_7947());
            assertSame(book, handler.method_34255());

            // A left click on the book with an empty cursor quick-moves the book itself.
            handler.method_34254(class_1799.field_8037);
            host.player.method_31548().method_5447(10, book);
            shiftClick(host, 10, 0);
            // The book goes to handler slot 37, the second hotbar slot, because the stone already
            // fills the first.
            assertTrue(handler.method_7611(37).method_7677().method_31574(ModItems.ARCANE_BOOK));
            assertTrue(handler.method_7611(10).method_7677().method_7960());
        }
    }
}
