package dev.bralabex.arcane_repo.pond;

import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.overlay.OverlayEntryBuilder;

import java.util.function.Function;

/**
 * Implemented on overlay entry builders: a copy of the builder with its widget wrapped.
 */
public interface OverlayEntryBuilderDuck {
    /**
     * CrafterConfigScreen passes the result to Overlay.State.add in place of the builder it was
     * given.
     */
    OverlayEntryBuilder arcane_repository$wrapWidget(Function<Widget, Widget> wrapper);
}
