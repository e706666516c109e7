/*
 * Common contract for library events: each names its registered type, may offer display text, and
 * is serialized by dispatching on that type.
 */
package dev.bralabex.arcane_repo.library.event;

import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Optional;

import net.minecraft.class_2561;

public interface LibraryEvent {
    /**
     * The type is encoded through the registry and picks which event endec handles the rest;
     * EndecUtil.lazy defers building this until first use.
     */
    Endec<LibraryEvent> ENDEC = EndecUtil.lazy(
        () -> Endec.dispatched(
            LibraryEventType::endec,
            LibraryEvent::type,
            MinecraftEndecs.ofRegistry(LibraryEventType.REGISTRY)
        )
    );

    LibraryEventType<?> type();

    Optional<class_2561> displayText();

    /**
     * Delivery is synchronous: the manager hands the event to each live listener before returning.
     */
    default void fire(LibraryEventManager eventManager) {
        eventManager.handleEvent(this);
    }
}
