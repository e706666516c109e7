// Stand-in for owo-lib braid's MouseArea: keeps its callbacks (public fields) for the caller to invoke.
package io.wispforest.owo.braid.widgets.basic;

import io.wispforest.owo.braid.core.KeyModifiers;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.function.Consumer;

public class MouseArea extends Widget {
    public final Widget child;
    public ClickCallback clickCallback;
    public ClickCallback releaseCallback;
    public Runnable enterCallback;
    public Runnable exitCallback;
    public MoveCallback moveCallback;
    public DragStartCallback dragStartCallback;
    public DragCallback dragCallback;
    public Runnable dragEndCallback;
    public ScrollCallback scrollCallback;

    /**
     * Nothing here sends mouse events, so a callback runs only when code calls it directly; braid
     * calls them on clicks, hovers, drags and scrolls.
     */
    public MouseArea(Consumer<MouseArea> setup, Widget child) {
        super(child);
        this.child = child;
        setup.accept(this);
    }

    public MouseArea clickCallback(ClickCallback callback) {
        this.clickCallback = callback;
        return this;
    }

    public MouseArea releaseCallback(ClickCallback callback) {
        this.releaseCallback = callback;
        return this;
    }

    public MouseArea enterCallback(Runnable callback) {
        this.enterCallback = callback;
        return this;
    }

    public MouseArea exitCallback(Runnable callback) {
        this.exitCallback = callback;
        return this;
    }

    public MouseArea moveCallback(MoveCallback callback) {
        this.moveCallback = callback;
        return this;
    }

    public MouseArea dragStartCallback(DragStartCallback callback) {
        this.dragStartCallback = callback;
        return this;
    }

    public MouseArea dragCallback(DragCallback callback) {
        this.dragCallback = callback;
        return this;
    }

    public MouseArea dragEndCallback(Runnable callback) {
        this.dragEndCallback = callback;
        return this;
    }

    public MouseArea scrollCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
        return this;
    }

    @FunctionalInterface
    public interface ClickCallback {
        boolean onClick(double x, double y, int button, KeyModifiers modifiers);
    }

    @FunctionalInterface
    public interface MoveCallback {
        void onMove(double x, double y);
    }

    @FunctionalInterface
    public interface DragStartCallback {
        void onDragStart(int button, KeyModifiers modifiers);
    }

    @FunctionalInterface
    public interface DragCallback {
        void onDrag(double x, double y, double deltaX, double deltaY);
    }

    @FunctionalInterface
    public interface ScrollCallback {
        boolean onScroll(double horizontal, double vertical);
    }
}
