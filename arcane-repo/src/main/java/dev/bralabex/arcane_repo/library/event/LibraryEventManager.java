/*
 * Keeps weak references to the listeners it creates and fans each event out to those still
 * reachable. Callers must hold their listener strongly or it may stop receiving events.
 */
package dev.bralabex.arcane_repo.library.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LibraryEventManager {
    private final List<WeakReference<LibraryEventListener>> listeners = new ArrayList<>();

    public LibraryEventListener createListener() {
        LibraryEventListener listener = new LibraryEventListener();
        this.listeners.add(new WeakReference<>(listener));
        return listener;
    }

    public void handleEvent(LibraryEvent event) {
        // removeIf both delivers and prunes: live listeners handle the event in creation order and
        // are kept, while cleared references return true and are removed.
        this.listeners.removeIf(ref -> {
            if(ref.get() instanceof LibraryEventListener listener) {
                listener.handle(event);
                return false;
            }

            return true;
        });
    }
}
