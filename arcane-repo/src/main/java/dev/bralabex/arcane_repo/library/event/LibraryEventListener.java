/*
 * Routes each event delivered by the manager to the hook registered for its type, falling back to
 * an optional default hook. Instances come only from LibraryEventManager.createListener, and once
 * drop is called every later event is ignored.
 */
package dev.bralabex.arcane_repo.library.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public class LibraryEventListener {
    /**
     * One hook per type; registering the same type again replaces the earlier hook.
     */
    private final Map<LibraryEventType<?>, Consumer<? extends LibraryEvent>> hooks = new HashMap<>();
    private Optional<Consumer<LibraryEvent>> defaultHook = Optional.empty();
    private boolean dropped = false;

    LibraryEventListener() {}

    @SuppressWarnings("unchecked")
    <T extends LibraryEvent> void handle(T event) {
        if(this.dropped) return;
        Consumer<? extends  LibraryEvent> hook = this.hooks.get(event.type());

        // With no typed hook, the default hook gets the event if set; otherwise the event is
        // silently skipped.
        if(hook == null) {
            this.defaultHook.ifPresent(defaultHook -> defaultHook.accept(event));
            return;
        }

        ((Consumer<T>) hook).accept(event);
    }

    public <T extends LibraryEvent> LibraryEventListener hook(LibraryEventType<T> eventType, Consumer<T> f) {
        this.hooks.put(eventType, f);
        return this;
    }

    public LibraryEventListener defaultHook(Consumer<LibraryEvent> f) {
        this.defaultHook = Optional.of(f);
        return this;
    }

    /**
     * Dropping only silences the listener; it stays in the manager's list until it is garbage
     * collected.
     */
    public void drop() {
        this.dropped = true;
    }
}
