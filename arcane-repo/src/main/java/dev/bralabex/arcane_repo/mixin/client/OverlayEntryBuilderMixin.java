/*
 * Gives owo's OverlayEntryBuilder a way to rebuild itself around a wrapped widget.
 * arcane_repository$wrapWidget reads the shadowed widget, position and option fields, builds a
 * fresh OverlayEntryBuilder from wrapper.apply(widget) at the same position, and replays onRemove
 * and the two flags onto it, so the copy matches the original apart from its widget.
 */
package dev.bralabex.arcane_repo.mixin.client;

import dev.bralabex.arcane_repo.pond.OverlayEntryBuilderDuck;

import io.wispforest.owo.braid.core.RelativePosition;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.overlay.OverlayEntryBuilder;

import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Environment(EnvType.CLIENT)
@Mixin(OverlayEntryBuilder.class)
public abstract class OverlayEntryBuilderMixin implements OverlayEntryBuilderDuck {

    @Shadow @Final Widget widget;
    @Shadow @Final RelativePosition position;

    @Shadow Runnable onRemove = null;
    @Shadow boolean dismissOverlayOnClick = false;
    @Shadow boolean occludeHitTest = false;

    @Override
    public OverlayEntryBuilder arcane_repository$wrapWidget(Function<Widget, Widget> wrapper) {
        OverlayEntryBuilder wrapped = new OverlayEntryBuilder(wrapper.apply(this.widget), this.position)
                .onRemove(this.onRemove);

        // Each flag is replayed only when true on the original, using the copy's no-argument
        // setter.
        if (this.dismissOverlayOnClick)
            wrapped.dismissOverlayOnClick();
        if (this.occludeHitTest)
            wrapped.occludeHitTest();

        // The original builder is left as it was; callers must keep the returned one.
        return wrapped;
    }
}
