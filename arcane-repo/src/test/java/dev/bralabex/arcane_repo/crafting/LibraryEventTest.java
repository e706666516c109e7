/*
 * Fires one event of each of four kinds through the library's event manager and checks where each
 * lands. The targets are a type-specific hook, a default hook for the rest, a dropped listener,
 * and the open indexing screen's notification log. The log keeps only events that have display
 * text. The test also checks the translated text two of the events produce.
 */
package dev.bralabex.arcane_repo.crafting;

import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.ContentsModifiedEvent;
import dev.bralabex.arcane_repo.library.event.CraftFinishEvent;
import dev.bralabex.arcane_repo.library.event.CrafterErrorEvent;
import dev.bralabex.arcane_repo.library.event.CrafterOverseerErrorEvent;
import dev.bralabex.arcane_repo.library.event.LibraryEvent;
import dev.bralabex.arcane_repo.library.event.LibraryEventListener;
import dev.bralabex.arcane_repo.library.event.LibraryEventType;
import dev.bralabex.arcane_repo.screen.IndexingScreenHandler;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import static dev.bralabex.arcane_repo.crafting.Site.*;
import static org.junit.jupiter.api.Assertions.*;

/** Library events reach their listeners, and the open indexing screen's log as decoded copies. */
class LibraryEventTest {
    @Test
    void firedEventsReachHooksDefaultHooksAndTheScreenLog() {
        try (Site site = new Site()) {
            IndexingScreenHandler screen = site.openScreen();
            List<LibraryEvent> finished = new ArrayList<>(), others = new ArrayList<>(), late = new ArrayList<>();
            // The CRAFT_FINISH hook takes only craft-finish events; defaultHook receives every
            // other type.
            LibraryEventListener listener = site.library.createEventListener().hook(LibraryEventType.CRAFT_FINISH, finished::add).defaultHook(others::add);
            LibraryEventListener dropped = site.library.createEventListener().defaultHook(late::add);
            // Dropped before any event is fired, so late must stay empty.
            dropped.drop();

            List<LibraryEvent> events = List.of(
                    new CraftFinishEvent(node(STONE, 3, -1), CraftFinishEvent.Kind.FAILURE),
                    new CrafterErrorEvent(CRAFTER, CrafterErrorEvent.Kind.OUT_OF_RANGE, 1),
                    new CrafterOverseerErrorEvent(OVERSEER, CrafterOverseerErrorEvent.Kind.OUT_OF_NUTRIENTS),
                    new ContentsModifiedEvent<>(VariantType.ITEM, ItemVariant.of(COBBLE), 0));
            events.forEach(event -> event.fire(site.library.eventManager));

            assertEquals(events.subList(0, 1), finished);
            assertEquals(events.subList(1, 4), others);
            assertEquals(List.of(), late);
            // The screen logs what has text; a change of nothing has none.
            assertEquals(events.subList(0, 3), screen.notifications.get());
            assertEquals(Optional.empty(), events.get(3).displayText());
            // The access point index 1 is rendered as the letter 'β'.
            assertEquals(class_2561.method_43469("arcane_repository.event.crafter_error.out_of_range", -1, 1, 0, 'β'), events.get(1).displayText().orElseThrow());
            // The amount is passed as the string "3", and the resource name comes from the variant
            // type.
            assertEquals(class_2561.method_43469("arcane_repository.event.craft_finish.failure", "3", VariantType.ITEM.getResourceName(ItemVariant.of(STONE))),
                    events.get(0).displayText().orElseThrow());
            Reference.reachabilityFence(listener); // the manager holds its listeners weakly
        }
    }
}
