/*
 * Renders the tooltips of a few books and one page and checks them as text. tooltip walks each
 * tooltip line through collect, and collect turns every translatable part into its key followed by
 * its bracketed arguments. The assertions then compare plain strings such as a key followed by
 * "[0, 256]" instead of rendered text.
 */
package dev.bralabex.arcane_repo.lectern;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_5250;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static dev.bralabex.arcane_repo.item.ModItems.*;
import static dev.bralabex.arcane_repo.TestHost.book;
import static org.junit.jupiter.api.Assertions.*;

/** A book's tooltip names its attribute pages and lists its limits. */
class BookTooltipTest {
    static List<String> tooltip(class_1799 book) {
        List<String> lines = new ArrayList<>();
        // The tooltip is built with no player passed, and each returned line is flattened into the
        // shared list.
        for (class_2561 line : book.method_7950(class_1792.class_9635.field_51353, null, class_1836.class_1837.field_41070)) collect(line, lines);
        return lines;
    }

    static void collect(class_2561 text, List<String> lines) {
        // Only mutable texts are examined. A translatable part adds its key plus Arrays.toString
        // of its arguments, so a key with arguments 0 and 256 becomes key + "[0, 256]". Siblings
        // are then walked recursively, so nested parts appear too, and parts with other content
        // add nothing.
        if (text instanceof class_5250 mutable) {
            if (mutable.method_10851() instanceof class_2588 translation) lines.add(translation.method_11022() + Arrays.toString(translation.method_11023()));
            mutable.method_10855().forEach(sibling -> collect(sibling, lines));
        }
    }

    @Test
    void booksListTheirLimitsAndAttributePages() {
        try (TestHost host = TestHost.start()) {
            List<String> storage = tooltip(book(ITEM_STORAGE_PAGE, ENTRIES_PAGE));
            // In "[0, 256]" the book holds nothing yet, and 256 is the entries limit with one
            // entries page; types reads "[0, 4]" the same way.
            assertTrue(storage.contains("arcane_repo.tooltip.book.storage.entries[0, 256]"), storage::toString);
            assertTrue(storage.contains("arcane_repo.tooltip.book.storage.types[0, 4]"), storage::toString);
            // A lone entries page lists its factor, 2.
            assertTrue(tooltip(new class_1799(ENTRIES_PAGE)).contains("arcane_repo.tooltip.page.attribute.entries[2]"));

            class_1799 controller = book(INDEXING_PAGE);
            List<String> indexing = tooltip(controller);
            // The library id line carries the id this very book was given, so it is read from the
            // book rather than fixed.
            assertTrue(indexing.contains("arcane_repo.tooltip.book.library.library_id[" + controller.method_57824(ModItemComponents.LIBRARY_ID) + "]"), indexing::toString);
            assertTrue(indexing.containsAll(List.of("arcane_repo.tooltip.book.interface.range[2]",
                    "arcane_repo.tooltip.book.interface.linked_range[2]", "arcane_repo.tooltip.book.interface.player_range[16]")), indexing::toString);

            List<String> crafter = tooltip(book(LIBRARY_CRAFTER_PAGE, AREA_PAGE));
            // 33 is the area width, 2 × 16 + 1, for the radius 16 that BookBindingTest reads from
            // the same kind of book.
            assertTrue(crafter.containsAll(List.of("arcane_repository.tooltip.book.crafting.recipes[1]",
                    "arcane_repository.tooltip.book.crafting.area[33]")), crafter::toString);

            List<String> overseer = tooltip(book(LIBRARY_CRAFTER_OVERSEER_PAGE, CAPACITY_PAGE));
            // With one capacity page the overseer shows 6.
            assertTrue(overseer.contains("arcane_repository.tooltip.book.crafting_overseer.capacity[6]"), overseer::toString);
        }
    }
}
