/*
 * Base for Braid screens tied to a screen handler. It wraps the given widget in RootWidget,
 * exposes the handler through the handled-screen interface, and when closing calls method_7346 on
 * the client player before the base close runs.
 */
package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.braid.widget.RootWidget;

import io.wispforest.owo.braid.core.BraidScreen;
import io.wispforest.owo.braid.framework.widget.Widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1703;
import net.minecraft.class_3936;

@Environment(EnvType.CLIENT)
public abstract class HandledBraidScreen<T extends class_1703> extends BraidScreen implements class_3936<T> {
    protected final T handler;

    public HandledBraidScreen(T handler, Widget rootWidget) {
        super(new RootWidget(rootWidget));

        this.handler = handler;
    }

    @Override
    public T method_17577() {
        return handler;
    }

    @Override
    public void method_25419() {
        // Called before super so the player-side step runs before the Braid screen closes.
        field_22787.field_1724.method_7346();

        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
