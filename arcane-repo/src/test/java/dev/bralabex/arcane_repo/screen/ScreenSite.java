package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.VariantType;

import io.wispforest.owo.braid.widgets.basic.MouseArea;
import io.wispforest.owo.braid.widgets.basic.Tooltip;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_7714;
import net.minecraft.class_7716;

/** A small library for the screen tests: an indexing book on a lectern and an item storage book in a shelf. */
final class ScreenSite {
    /**
     * Shelf and crafter each sit 1 block from the lectern, within the library's range of 2.
     */
    static final class_2338 LECTERN = new class_2338(1, 0, 0), SHELF = new class_2338(1, 0, 1), CRAFTER = new class_2338(2, 0, 0);

    final TestHost host;
    final ArcaneLecternBlockEntity lectern;
    final Library library;

    ScreenSite(TestHost host) {
        this.host = host;
        host.set(SHELF, class_2246.field_40276.method_9564());
        // Slot 0 of the shelf gets the item storage book, the site's only storage.
        class_7714.method_45458(host.world, SHELF, host.player, (class_7716) host.world.method_8321(SHELF),
                TestHost.book(ModItems.ITEM_STORAGE_PAGE), 0);
        this.lectern = place(LECTERN, TestHost.book(ModItems.INDEXING_PAGE));
        // The indexing book on the lectern binds the library; the site fails at once if none is
        // found.
        this.library = ModItems.INDEXING_PAGE.getLibrary(this.lectern).orElseThrow();
    }

    /** Puts the book on a vanilla lectern by a right-click, as a player does. */
    ArcaneLecternBlockEntity place(class_2338 pos, class_1799 book) {
        ArcaneLecternBlockEntity lectern = this.host.lectern(pos, book);
        // Leaves the hand empty, so later uses and chat lookups see no book held; a held bound
        // book is tried before any lectern.
        this.host.hold(class_1799.field_8037);
        return lectern;
    }

    /** Inserts through the library storage (a negative amount extracts). */
    void insert(class_1792 item, long amount) {
        TestHost.insert(this.library.getStorage(VariantType.ITEM, null).orElseThrow(), item, amount);
    }

    long stored(class_1792 item) {
        return TestHost.amount(this.library.getStorage(VariantType.ITEM, null).orElseThrow(), item);
    }

    /** Opens the screen as the chat packet's handler does once the lectern is found. */
    IndexingScreen open() {
        // The screen is opened from the server side, which is what puts it on the client. The cast
        // fails if another screen shows.
        this.host.player.method_17355(ArcaneBook.lectern$getScreen(this.lectern, this.host.player).orElseThrow());
        return (IndexingScreen) this.host.client.field_1755;
    }

    /**
     * Sums every slot holding the item, so stacks split across slots count together.
     */
    static int count(class_1657 player, class_1792 item) {
        int count = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++)
            if (player.method_31548().method_5438(i).method_7909() == item) count += player.method_31548().method_5438(i).method_7947();
        return count;
    }

    /** The item names of the resource circles, in the order the inventory widget lays them out. */
    static List<String> circles(IndexingScreen screen) {
        // Each circle carries a tooltip whose first line is the item's translation key in these
        // tests.
        return screen.find(Tooltip.class).stream().map(tooltip -> tooltip.text.getFirst().getString()).toList();
    }

    /** The click area of the circle showing the item. */
    static MouseArea circle(IndexingScreen screen, class_1792 item) {
        // Match by translation key, the same text the circle's tooltip shows.
        String name = item.method_7876();
        return screen.find(MouseArea.class).stream()
                .filter(area -> area.child instanceof Tooltip tooltip && tooltip.text.getFirst().getString().equals(name))
                .findFirst().orElseThrow();
    }
}
