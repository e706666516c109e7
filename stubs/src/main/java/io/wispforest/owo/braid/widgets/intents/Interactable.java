// Stand-in for owo-lib braid's Interactable.
package io.wispforest.owo.braid.widgets.intents;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class Interactable extends Widget {
    public final Map<List<ShortcutTrigger>, Intent> shortcuts;
    public final Map<Class<?>, BiConsumer<BuildContext, Intent>> actions = new HashMap<>();

    /**
     * No key input reaches this stub, so shortcuts fire only through press(), unlike braid, which
     * matches them against pressed keys.
     */
    public Interactable(Map<List<ShortcutTrigger>, Intent> shortcuts, Consumer<Interactable> setup, Widget child) {
        super(child);
        this.shortcuts = shortcuts;
        setup.accept(this);
    }

    @SuppressWarnings("unchecked")
    public <I extends Intent> Interactable addCallbackAction(Class<I> intentClass, BiConsumer<BuildContext, I> callback) {
        this.actions.put(intentClass, (BiConsumer<BuildContext, Intent>) (BiConsumer<BuildContext, ?>) callback);
        return this;
    }

    /** Stand-in helper: runs the action for the intent, with this widget's node as context. */
    public boolean invoke(Intent intent) {
        BiConsumer<BuildContext, Intent> action = this.actions.get(intent.getClass());
        if (action == null) return false;
        action.accept(this.mounted, intent);
        return true;
    }

    /** Stand-in helper: the keys held together; invokes every intent one of whose shortcuts they fire. */
    public boolean press(Integer... keys) {
        boolean handled = false;
        for (Map.Entry<List<ShortcutTrigger>, Intent> shortcut : this.shortcuts.entrySet()) {
            if (shortcut.getKey().stream().anyMatch(trigger -> trigger.isTriggeredBy(Arrays.asList(keys)))) handled |= this.invoke(shortcut.getValue());
        }
        return handled;
    }
}
