// Stand-in for owo-lib braid's AppState.
package io.wispforest.owo.braid.core;

import io.wispforest.owo.braid.framework.BuildContext;

public class AppState {
    public final EventBinding eventBinding = new EventBinding();

    public static AppState of(BuildContext context) {
        return context.app;
    }

    public static class EventBinding {
        /** The modifier keys held now; tests set it. */
        public KeyModifiers modifiers = KeyModifiers.NONE;

        public KeyModifiers activeModifiers() {
            return this.modifiers;
        }
    }
}
