package dev.bralabex.arcane_repo;

import dev.bralabex.arcane_repo.block.ModBlockEntities;
import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.entity.ModEntities;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.screen.ModScreens;
import net.minecraft.class_7923;
import nl.enjarai.cicada.api.conversation.ConversationManager;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** The mod starts as the host starts it and registers its content. */
class BootstrapTest {
    /**
     * The last assertion sits outside the try, so it runs after close has stopped the server. The
     * server supplier must be empty by then rather than still holding the stopped server.
     */
    @Test
    void startRegistersContentAndTracksTheServer() {
        try (TestHost host = TestHost.start()) {
            host.tick(3);
            assertEquals(ModItems.ARCANE_BOOK, class_7923.field_41178.method_10223(ArcaneRepository.id("arcane_book")));
            assertEquals(ModBlocks.UPRIGHT_ARCANE_LECTERN, class_7923.field_41175.method_10223(ArcaneRepository.id("upright_arcane_lectern")));
            assertEquals(16, ModBlocks.SEATS.size());
            // Looked up before the fields are read, so init must have registered them.
            List<Object> registered = Arrays.asList(class_7923.field_41181.method_10223(ArcaneRepository.id("upright_arcane_lectern")),
                    class_7923.field_41177.method_10223(ArcaneRepository.id("seat")), class_7923.field_41187.method_10223(ArcaneRepository.id("indexing")),
                    class_7923.field_49658.method_10223(ArcaneRepository.id("library_id")));
            // Comparing whole lists shows every mismatched entry in a single failure.
            assertEquals(List.of(ModBlockEntities.UPRIGHT_ARCANE_LECTERN, ModEntities.SEAT, ModScreens.INDEXING, ModItemComponents.LIBRARY_ID), registered);
            // S4: the server supplier follows the running server.
            assertSame(host.server, ArcaneRepository.SERVER.get().orElseThrow());
            assertTrue(ArcaneRepository.SCOREBOARD.get().isPresent());
        }
        assertEquals(Optional.empty(), ArcaneRepository.SERVER.get());
    }

    @Test
    void conversationsFallBackToTheBundledResource() {
        ConversationManager manager = new ConversationManager();
        // The mod instance is built directly, without a host, so only registerConversations is
        // exercised.
        new ArcaneRepository().registerConversations(manager);
        // The remote copy can't be reached, so or() reads the resource shipped with the mod.
        assertTrue(manager.load().getFirst().getAsJsonObject().has("conversations"));
    }
}
