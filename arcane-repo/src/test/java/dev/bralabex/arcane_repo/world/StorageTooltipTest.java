/*
 * Builds item storage books that hold chosen items and turns their tooltip data into a
 * StorageTooltipComponent; ClientRenderTest also uses these helpers. The test checks the square
 * size of the preview for zero, one and two item types, and the plain text lines of the tooltip.
 */
package dev.bralabex.arcane_repo.world;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.tooltip.StorageTooltipComponent;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_5684;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** A storage book's tooltip preview, sized by its number of types. */
class StorageTooltipTest {
    /** An item storage book (4 types) holding 3 of each item. */
    static class_1799 book(class_1792... items) {
        class_1799 book = TestHost.book(ModItems.ITEM_STORAGE_PAGE);
        var storage = ModItems.ITEM_STORAGE_PAGE.getStorage(ItemVariant.of(book)).orElseThrow();
        // Each insert must accept all 3 items, so the returned book holds exactly 3 of every
        // listed item; with no items the book stays empty.
        for (class_1792 item : items) assertEquals(3, TestHost.insert(storage, item, 3));
        return book;
    }

    static StorageTooltipComponent preview(class_1799 book) {
        // Fails unless the book has tooltip data and that data becomes a storage preview.
        return assertInstanceOf(StorageTooltipComponent.class, class_5684.method_32663(book.method_32347().orElseThrow()));
    }

    @Test
    void storageBookTooltipBecomesASquarePreviewSizedByItsTypes() {
        try (TestHost host = TestHost.start()) {
            StorageTooltipComponent preview = preview(book(class_1802.field_8600, class_1802.field_8477));
            // Two types give a 64 by 64 square, one type gives 22 and an empty book gives 0.
            assertEquals(64, preview.method_32661());
            assertEquals(64, preview.method_32664(host.client.field_1772));
            assertEquals(0, preview(book()).method_32661());
            assertEquals(22, preview(book(class_1802.field_8600)).method_32661());

            // Read as text, the tooltip names the book and shows its fill in words and numbers.
            List<String> lines = book(class_1802.field_8600, class_1802.field_8477).method_7950(class_1792.class_9635.field_51353, null, class_1836.class_1837.field_41070).stream().map(class_2561::getString).toList();
            // Two types at 3 each make 6 entries, shown out of 128, and 2 types out of 4.
            assertEquals(List.of("Arcane Book", "Entries: 6 / 128", "Types: 2 / 4"), lines);
        }
    }
}
