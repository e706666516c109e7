/*
 * Wraps a child widget so that pointer position and drag status are tracked in a RootState shared
 * with everything below it. The move callback records the current mouse position, drag start
 * copies that position as the drag origin, the drag callback flags a real drag once the pointer is
 * more than 10 units from the origin, and drag end clears the flag.
 */
package dev.bralabex.arcane_repo.braid.widget;

import dev.bralabex.arcane_repo.braid.state.RootState;

import io.wispforest.owo.braid.core.KeyModifiers;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.widget.StatelessWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.MouseArea;
import io.wispforest.owo.braid.widgets.sharedstate.SharedState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RootWidget extends StatelessWidget {
    /**
     * Placed inside the MouseArea built by Child, so every pointer event over it updates
     * RootState.
     */
    private final Widget child;

    public RootWidget(Widget child) {
        this.child = child;
    }

    @Override
    public Widget build(BuildContext context) {
        return new SharedState<>(
            RootState::new,
            new Child()
        );
    }

    @Environment(EnvType.CLIENT)
    private class Child extends StatelessWidget {
        @Override
        public Widget build(BuildContext context) {
            return new MouseArea(
                (MouseArea marea) -> setup(context, marea),
                RootWidget.this.child
            );
        }

        private void setup(BuildContext context, MouseArea marea) {
            marea.moveCallback((double x, double y) -> SharedState.set(context, RootState.class, (RootState state) -> state.setState(() -> {
                state.mouseX = x;
                state.mouseY = y;
            })));
            marea.dragStartCallback((int button, KeyModifiers modifiers) -> {
                // Reads the position stored by the move callback rather than taking it from the
                // callback arguments.
                RootState rootState = SharedState.get(context, RootState.class);

                SharedState.set(context, RootState.class, (RootState state) -> state.setState(() -> {
                    state.draggingStartX = rootState.mouseX;
                    state.draggingStartY = rootState.mouseY;
                }));
            });
            marea.dragCallback((double x, double y, double deltaX, double deltaY) -> {
                RootState rootState = SharedState.get(context, RootState.class);

                SharedState.set(context, RootState.class, (RootState state) -> state.setState(() -> {
                    // Once dragging is set it stays set until dragEnd. The distance uses the
                    // stored mouse position, not the x and y given here.
                    if(!state.dragging) {
                        double xD = rootState.mouseX - rootState.draggingStartX;
                        double yD = rootState.mouseY - rootState.draggingStartY;

                        // Squared distance against 100 means a 10-unit radius: from (0,0), (6,8)
                        // gives 100 and does not start a drag, while (6,9) gives 117 and does.
                        if((xD * xD) + (yD * yD) > 100) {
                            state.dragging = true;
                        }
                    }
                }));
            });
            marea.dragEndCallback(() -> SharedState.set(context, RootState.class, (RootState state) -> state.setState(() -> state.dragging = false)));
        }
    }
}
