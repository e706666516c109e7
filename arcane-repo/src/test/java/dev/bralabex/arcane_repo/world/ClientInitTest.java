/*
 * Checks that client-side registrations take effect: a UI parsing factory that turns an item-tag
 * XML element into item components, colour providers that tint books and pages by their page
 * colour, and the fallbacks of ArcaneRepository's scoreboard and screen-handler getters. Tests
 * build XML elements with the JDK DOM parser and hand them to the UIParsing factory under its
 * registered name. The getter test runs partly after the host is closed, to see what each getter
 * returns without a server.
 */
package dev.bralabex.arcane_repo.world;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.ModRecipes;
import dev.bralabex.arcane_repo.owo_ui.ItemTagComponent;
import io.wispforest.owo.ui.component.ItemComponent;
import io.wispforest.owo.ui.parsing.UIParsing;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_746;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** What the client initializer registers takes effect (recipe-node config widgets: CrafterConfigTest). */
class ClientInitTest {
    /**
     * Parses the text as UTF-8 and returns the root element, the form UIParsing factories take.
     */
    static Element xml(String text) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    @Test
    void itemTagElementListsTheTagsItems() throws Exception {
        try (TestHost host = TestHost.start()) {
            var tag = (ItemTagComponent) UIParsing.getFactory("arcane_repo.item_tag")
                    .apply(xml("<arcane_repo.item_tag tag-id=\"minecraft:lectern_books\"/>"));
            // The vanilla lectern books and the mod's own entry.
            assertEquals(Set.of(class_1802.field_8360, class_1802.field_8674, ModItems.ARCANE_BOOK),
                    tag.children().stream().map(c -> ((ItemComponent) c).stack().method_7909()).collect(Collectors.toSet()));
            // Without a tag-id attribute the factory throws IllegalArgumentException instead of
            // producing an empty component.
            assertThrows(IllegalArgumentException.class, () -> UIParsing.getFactory("arcane_repo.item_tag").apply(xml("<arcane_repo.item_tag/>")));
        }
    }

    @Test
    void booksAndPagesAreTintedWithTheirTypePageColour() {
        try (TestHost host = TestHost.start()) {
            class_1799 book = ModRecipes.craft(List.of(new class_1799(ModItems.ITEM_STORAGE_PAGE)));
            var tint = ColorProviderRegistry.ITEM.get(ModItems.ARCANE_BOOK);
            // Layer 0 of a book gets its type page's colour with the alpha byte forced to 0xFF;
            // layer 1, and a book with no pages, get -1, every bit set, which is opaque white.
            assertEquals(0xFF000000 | ModItems.ITEM_STORAGE_PAGE.getColor(), tint.method_1704(book, 0));
            assertEquals(-1, tint.method_1704(book, 1));
            assertEquals(-1, tint.method_1704(ModItems.ARCANE_BOOK.method_7854(), 0));

            // A page that mixes its colour shows it halfway to white.
            int color = ModItems.BLOCK_STORAGE_PAGE.getColor();
            int mixed = ColorProviderRegistry.ITEM.get(ModItems.BLOCK_STORAGE_PAGE).method_1704(new class_1799(ModItems.BLOCK_STORAGE_PAGE), 0);
            // Checks the blue, green and red bytes in turn against the average with 0xFF, allowing
            // 1 for rounding; for example a channel of 0x40 gives (64 + 255) / 2 = 159.
            for (int shift = 0; shift < 24; shift += 8)
                assertEquals(((color >> shift & 0xFF) + 0xFF) / 2, mixed >> shift & 0xFF, 1);
        }
    }

    @Test
    void scoreboardAndScreenHandlerFallBackToTheClient() {
        // The host is created outside the try so it can still be used after the resource block has
        // closed it.
        TestHost host = TestHost.start();
        try (host) {
            assertSame(host.server.method_3845(), ArcaneRepository.SCOREBOARD.get().orElseThrow());

            class_746 player = host.client.field_1724;
            var screen = new class_465<>(player.field_7498, player.method_31548(), class_2561.method_43470("")) {
                @Override
                protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {}
            };
            host.client.field_1755 = screen;
            // While the player's current handler is set, the getter returns it, here the player's
            // own inventory handler.
            assertSame(player.field_7498, ArcaneRepository.SCREEN_HANDLER_GETTER.apply(player));
            player.field_7512 = null;
            // With the player's current handler cleared, the getter falls back to the handler of
            // the screen open on the client.
            assertSame(screen.method_17577(), ArcaneRepository.SCREEN_HANDLER_GETTER.apply(player));
            host.client.field_1755 = null;
            // With neither a current handler nor an open screen it returns null.
            assertNull(ArcaneRepository.SCREEN_HANDLER_GETTER.apply(player));
        }
        // With the server gone the client world's scoreboard is used, and without a world none.
        assertSame(host.client.field_1687.method_8428(), ArcaneRepository.SCOREBOARD.get().orElseThrow());
        host.client.field_1687 = null;
        // With the client world cleared as well, no scoreboard is found and the getter returns an
        // empty Optional.
        assertEquals(Optional.empty(), ArcaneRepository.SCOREBOARD.get());
    }
}
