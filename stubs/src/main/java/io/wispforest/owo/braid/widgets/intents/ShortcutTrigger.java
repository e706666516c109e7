// Stand-in for owo-lib braid's ShortcutTrigger: fires when all its triggers are held together.
package io.wispforest.owo.braid.widgets.intents;

import java.util.Collection;
import java.util.List;

public record ShortcutTrigger(List<Trigger> triggers) {
    public ShortcutTrigger(Trigger... triggers) {
        this(List.of(triggers));
    }

    public boolean isTriggeredBy(Collection<Integer> heldKeys) {
        return this.triggers.stream().allMatch(trigger -> heldKeys.contains(trigger.keyCode()));
    }
}
