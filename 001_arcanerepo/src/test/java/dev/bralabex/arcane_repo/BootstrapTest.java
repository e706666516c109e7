package dev.bralabex.arcane_repo;

import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.item.ModItems;
import net.minecraft.class_7923;
import nl.enjarai.cicada.api.conversation.ConversationManager;
import org.junit.jupiter.api.Test;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** G1/G2: the mod starts as the host starts it and registers its content. */
class BootstrapTest {
    @Test
    void startRegistersContentAndTracksTheServer() {
        try (TestHost host = TestHost.start()) {
            host.tick(3);
            assertEquals(ModItems.ARCANE_BOOK, class_7923.field_41178.method_10223(ArcaneRepository.id("arcane_book")));
            assertEquals(ModBlocks.UPRIGHT_ARCANE_LECTERN, class_7923.field_41175.method_10223(ArcaneRepository.id("upright_arcane_lectern")));
            assertEquals(16, ModBlocks.SEATS.size());
            // S4: the server supplier follows the running server.
            assertSame(host.server, ArcaneRepository.SERVER.get().orElseThrow());
            assertTrue(ArcaneRepository.SCOREBOARD.get().isPresent());
        }
        assertEquals(Optional.empty(), ArcaneRepository.SERVER.get());
    }

    @Test
    void conversationsFallBackToTheBundledResource() {
        ConversationManager manager = new ConversationManager();
        new ArcaneRepository().registerConversations(manager);
        // The remote copy can't be reached, so or() reads the resource shipped with the mod.
        assertTrue(manager.load().getFirst().getAsJsonObject().has("conversations"));
    }
}
