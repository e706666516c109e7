package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_408;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The chat key opens the library's screen from the server. */
class ChatScreenTest {
    /** An empty chat line beside the indexing lectern opens the library screen, synced as it opens. */
    @Test
    void chatBesideIndexingLecternOpensLibraryScreen() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            site.insert(class_1802.field_8477, 10);

            // Only a blank chat line opens the screen; the "/" in the next test opens nothing.
            host.client.method_29041("");

            assertEquals(site.library.id, opened(host));
            // Attached to the player as it opened: the first contents sync already reached the client twin.
            IndexingScreenHandler client = assertInstanceOf(IndexingScreenHandler.class, host.client.field_1724.field_7512);
            assertEquals(List.of(new Resource<>(VariantType.ITEM, ItemVariant.of(class_1802.field_8477), 10L)), client.contents.get());
            // The chat is not cancelled; in process the server's screen comes first, so the chat ends on top.
            assertInstanceOf(class_408.class, host.client.field_1755);
        }
    }

    /** A typed line opens nothing; the nearest lectern within 2 wins; none within 2 opens nothing; a bound book in hand is tried first and reaches farther. */
    @Test
    void chatOpensOnlyOnABlankLineWithTheLibraryAtHand() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            host.client.method_29041("/");
            // The player's own inventory handler still being current means no screen opened.
            assertSame(host.player.field_7498, host.player.field_7512);

            ArcaneLecternBlockEntity other = site.place(new class_2338(-1, 0, 0), TestHost.book(ModItems.INDEXING_PAGE));
            assertTrue(ModItems.INDEXING_PAGE.getLibrary(other).isPresent());
            host.player.method_5814(0.8, 0, 0.5); // both lecterns within 2; the other is found first, the site's is nearer
            host.client.method_29041("");
            // If the first lectern found were taken instead of the nearest, the other library
            // would open here.
            assertEquals(site.library.id, opened(host));
            // Closes the screen so the next check starts again from the player's own handler.
            host.player.method_7346();

            host.player.method_5814(5.5, 0, 0.5); // 4 blocks from the library's lectern
            host.client.method_29041("");
            // There is no lectern within 2 and no bound book in hand, so nothing opens.
            assertSame(host.player.field_7498, host.player.field_7512);

            class_1799 book = TestHost.book(ModItems.LIBRARY_EXTENDER_PAGE);
            book.method_57379(ModItemComponents.LIBRARY_ID, site.library.id);
            // The bound page in hand reaches the library from 4 blocks, beyond the lectern's 2.
            host.player.method_6122(class_1268.field_5810, book);
            host.client.method_29041("");
            assertEquals(site.library.id, opened(host));
        }
    }

    /** The id of the library whose screen the server opened. */
    static UUID opened(TestHost host) {
        // Fails unless the server-side player's current handler is an indexing screen handler.
        return assertInstanceOf(IndexingScreenHandler.class, host.player.field_7512).library.get().id;
    }
}
