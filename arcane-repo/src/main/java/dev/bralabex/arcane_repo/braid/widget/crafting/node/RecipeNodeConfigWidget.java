/*
 * Provides the base for the per-type recipe node config panels and the sub-widgets they share. A
 * static map from node type to Builder lets create pick the panel for a given node. Panels read a
 * node, a list of resources and an access-point count, and report edits by handing the setter a
 * function from the old node to its replacement. ResourceSelectorWidget draws the node's resource
 * and amount, opens an overlay inventory to pick a resource, clears the node on right click and
 * changes the amount on scroll. AccessPointSelectorWidget picks an access point from a combo box.
 * A type's builder must be registered before create is called for it.
 */
package dev.bralabex.arcane_repo.braid.widget.crafting.node;

import dev.bralabex.arcane_repo.braid.state.SearchState;
import dev.bralabex.arcane_repo.braid.widget.LibraryInventoryWidget;
import dev.bralabex.arcane_repo.braid.widget.SearchBarWidget;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.CrafterAccessPoint;
import dev.bralabex.arcane_repo.library.recipe.node.EmptyRecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNodeType;
import dev.bralabex.arcane_repo.render.ResourceRenderer;

import io.wispforest.owo.braid.core.Alignment;
import io.wispforest.owo.braid.core.AppState;
import io.wispforest.owo.braid.core.BraidDrawContext;
import io.wispforest.owo.braid.core.Insets;
import io.wispforest.owo.braid.core.RelativePosition;
import io.wispforest.owo.braid.core.Size;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.instance.WidgetTransform;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.Align;
import io.wispforest.owo.braid.widgets.basic.Clip;
import io.wispforest.owo.braid.widgets.basic.CustomDraw;
import io.wispforest.owo.braid.widgets.basic.MouseArea;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.basic.Panel;
import io.wispforest.owo.braid.widgets.basic.Sized;
import io.wispforest.owo.braid.widgets.basic.Transform;
import io.wispforest.owo.braid.widgets.combobox.ComboBox;
import io.wispforest.owo.braid.widgets.flex.Column;
import io.wispforest.owo.braid.widgets.overlay.Overlay;
import io.wispforest.owo.braid.widgets.overlay.OverlayEntry;
import io.wispforest.owo.braid.widgets.overlay.OverlayEntryBuilder;
import io.wispforest.owo.braid.widgets.sharedstate.SharedState;
import io.wispforest.owo.ui.core.OwoUIDrawContext;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public abstract class RecipeNodeConfigWidget<R, T extends RecipeNode<R>> extends StatefulWidget {
    /**
     * Keyed by node type, which the annotation allows to be null; registering the same type twice
     * replaces the earlier builder.
     */
    private static final HashMap<@Nullable RecipeNodeType, Builder> REGISTRY = new HashMap<>();

    protected final T node;
    /**
     * Edits are passed as functions from the current node to its replacement; the scroll handler
     * uses the node given to the function, so it adds to whatever amount the node has when the
     * function runs.
     */
    protected final Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter;
    protected final List<Resource<?>> resources;
    /**
     * Count of access points offered besides -1; the selector shows the first accessPoints + 1
     * entries of its fixed list.
     */
    protected final int accessPoints;

    public RecipeNodeConfigWidget(T node, Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter, List<Resource<?>> resources, int accessPoints) {
        this.node = node;
        this.setter = setter;
        this.resources = resources;
        this.accessPoints = accessPoints;
    }

    /**
     * Each call builds a new sub-widget from this panel's fields, so a subclass that calls these
     * from build gets selectors tied to the same node and setter.
     */
    protected ResourceSelectorWidget<R, T> resourceSelector() {
        return new ResourceSelectorWidget<>(node, setter, resources);
    }

    protected AccessPointSelectorWidget<R, T> accessPointSelector() {
        return new AccessPointSelectorWidget<>(node, setter, accessPoints);
    }

    public static <R, T extends RecipeNode<R>> RecipeNodeConfigWidget<R, T> create(T node, Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter, List<Resource<?>> resources, int accessPoints) {
        // Unchecked cast that relies on register having stored a builder with matching type
        // parameters under node.type(); if no builder is registered for that type, get returns
        // null and the build call throws NullPointerException.
        var builder = (Builder<R, T>) REGISTRY.get(node.type());

        return builder.build(node, setter, resources, accessPoints);
    }

    public static <R, T extends RecipeNode<R>> void register(RecipeNodeType<R, T> type, Builder<R, T> builder) {
        REGISTRY.put(type, builder);
    }

    @Environment(EnvType.CLIENT)
    protected static class ResourceSelectorWidget<R, T extends RecipeNode<R>> extends StatefulWidget {
        private final T node;
        private final Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter;
        private final List<Resource<?>> resources;

        public ResourceSelectorWidget(T node, Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter, List<Resource<?>> resources) {
            this.node = node;
            this.setter = setter;
            this.resources = resources;
        }

        @Override
        public WidgetState<?> createState() {
            return new State<>();
        }

        @Environment(EnvType.CLIENT)
        public static class State<R, T extends RecipeNode<R>> extends WidgetState<ResourceSelectorWidget<R, T>> {
            /**
             * Set on press and cleared on release, so a release acts only after this area consumed
             * the matching press; while it is set, further presses return false.
             */
            private boolean isClicked;
            /**
             * The open picker overlay, or null when none is shown; a left-button release toggles
             * it.
             */
            @Nullable
            private OverlayEntry overlay;

            @Override
            public Widget build(BuildContext context) {
                // The 24-square panel minus 4 of padding on each side leaves a 16 by 16 drawing
                // area, which the offsets in drawResource and drawAmount assume.
                return new Align(Alignment.LEFT,
                    new MouseArea(
                        mouseArea -> setup(context, mouseArea),
                        new Sized(Size.square(24),
                            new Panel(Panel.VANILLA_DARK,
                                new Padding(Insets.all(4),
                                    new CustomDraw((ctx, transform) -> {
                                        drawResource(ctx, transform);
                                        drawAmount(ctx, transform);
                                    })
                                )
                            )
                        )
                    )
                );
            }

            private void setup(BuildContext context, MouseArea marea) {
                marea.clickCallback((x, y, button, modifiers) -> {
                    if (!this.isClicked) {
                        this.setState(() -> this.isClicked = true);

                        return true;
                    }

                    return false;
                });
                marea.releaseCallback((x, y, button, modifiers) -> {
                    if (this.isClicked) {
                        this.setState(() -> this.isClicked = false);

                        // A left release closes the picker if it is open and opens it otherwise.
                        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                            if (this.overlay == null) {
                                // The overlay is raised 20 on z and placed at (-120, -58) relative
                                // to this widget, to its left and higher up; the 116-square
                                // inventory and the search bar below it share one SearchState
                                // through SharedState. All three pick callbacks lead to select.
                                this.setState(() -> this.overlay = Overlay.of(context).add(
                                    new OverlayEntryBuilder(
                                        new Transform(
                                            new Matrix4f().translate(0, 0, 20),
                                            new SharedState<>(
                                                SearchState::new,
                                                new Sized(Size.square(116),
                                                    new Clip(
                                                        new Column(
                                                            new LibraryInventoryWidget(
                                                                widget().resources,
                                                                this::select,
                                                                this::select,
                                                                this::select,
                                                                node -> false,
                                                                (type, amount) -> class_2561.method_43473()
                                                            ),
                                                            new SearchBarWidget()
                                                        )
                                                    )
                                                )
                                            )
                                        ),
                                        new RelativePosition(context, -120, -58)
                                    )
                                ));
                            } else {
                                this.setState(() -> {
                                    this.overlay.remove();
                                    this.overlay = null;
                                });
                            }
                        }

                        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                            // A right release replaces the node with EmptyRecipeNode.INSTANCE,
                            // whatever it was.
                            widget().setter.accept(node -> EmptyRecipeNode.INSTANCE);
                        }
                    }

                    // Unlike the press and scroll handlers, this one returns false even after
                    // acting.
                    return false;
                });
                marea.scrollCallback((horizontal, vertical) -> {
                    var modifiers = AppState.of(context).eventBinding.activeModifiers();
                    // The cast truncates toward zero, so a fractional delta such as 0.5 changes
                    // nothing.
                    long amountChanged = (long) vertical;

                    // Shift multiplies by 64 and ctrl by 8, so both together give 512: one notch
                    // up with both held adds 512.
                    if (modifiers.shift()) amountChanged *= 64;
                    if (modifiers.ctrl()) amountChanged *= 8;

                    final long finalAmountChanged = amountChanged;

                    // Math.max keeps the amount at least 1: an amount of 10 with one shift-scroll
                    // down gives 10 - 64 = -54, stored as 1.
                    widget().setter.accept(node -> node.withAmount(Math.max(1, node.getAmount() + finalAmountChanged)));

                    return true;
                });
            }

            private void drawResource(BraidDrawContext ctx, WidgetTransform transform) {
                // Nodes with a null type draw nothing; the offset of 8, 8 falls inside the 16 by
                // 16 area, and z 4 lifts the resource above the panel.
                if (widget().node.type() != null) {
                    ctx.push();
                    ctx.translate(8, 8, 4);
                    ResourceRenderer.render(widget().node.type().variantType(), widget().node.getResource(), false, ctx);
                    ctx.pop();
                }
            }

            private void drawAmount(BraidDrawContext ctx, WidgetTransform transform) {
                if (widget().node.type() != null) {
                    ctx.push();
                    // z 7 keeps the amount above the resource drawn at z 4; the text is drawn at
                    // half scale and anchored bottom-right at (16, 16), the corner of the drawing
                    // area.
                    ctx.translate(0, 0, 7);
                    ctx.drawText(class_2561.method_43470(widget().node.type().variantType().formatAmount(widget().node.getAmount())), 16, 16, 0.5f, 16777215, OwoUIDrawContext.TextAnchor.BOTTOM_RIGHT);
                    ctx.pop();
                }
            }

            /**
             * When the node already has a type with the same variant type, only its resource is
             * replaced, keeping its amount and access point. Otherwise RecipeNode.tryCreate builds
             * a new node for the picked variant, which takes the picked amount and the old access
             * point. If tryCreate yields nothing, the node is unchanged and the overlay stays
             * open.
             */
            private <R2> void select(VariantType<R2> variantType, R2 resource, long amount) {
                var maybeNode = widget().node.type() != null && widget().node.type().variantType().equals(variantType)
                    ? Optional.of(widget().node.withResource((R) resource))
                    : RecipeNode.tryCreate(variantType, resource).map(node -> node.withAmount(amount).withAccessPoint(widget().node.getAccessPoint()));

                // The setter ignores its argument and installs the new node. The overlay is then
                // closed, which requires it to be open; that holds when select is reached through
                // the overlay's callbacks.
                maybeNode.ifPresent(node -> {
                    widget().setter.accept(node2 -> node);
                    this.setState(() -> {
                        this.overlay.remove();
                        this.overlay = null;
                    });
                });
            }
        }
    }

    @Environment(EnvType.CLIENT)
    protected static class AccessPointSelectorWidget<R, T extends RecipeNode<R>> extends StatefulWidget {
        private final T node;
        private final Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter;
        private final int accessPoints;

        public AccessPointSelectorWidget(T node, Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter, int accessPoints) {
            this.node = node;
            this.setter = setter;
            this.accessPoints = accessPoints;
        }

        @Override
        public WidgetState<?> createState() {
            return new State<>();
        }

        @Environment(EnvType.CLIENT)
        public static class State<R, T extends RecipeNode<R>> extends WidgetState<AccessPointSelectorWidget<R, T>> {
            @Override
            public Widget build(BuildContext context) {
                // The fixed list starts at -1, so accessPoints 3 offers -1, 0, 1, 2, 3; subList
                // throws IndexOutOfBoundsException when accessPoints + 1 is above 25 or below 0.
                // Each entry is labelled with CrafterAccessPoint.toChar.
                return new Sized(120, 18,
                    new ComboBox<>(
                        n -> class_2561.method_43470("" + CrafterAccessPoint.toChar(n)),
                        List.of(-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23).subList(0, widget().accessPoints + 1),
                        widget().node.getAccessPoint(),
                        n -> widget().setter.accept(node -> node.withAccessPoint(n))
                    )
                );
            }
        }
    }

    /**
     * Its parameter list matches the panels' constructors, so a constructor reference such as
     * ItemRecipeNodeConfigWidget::new can serve as a builder; create passes its four arguments
     * through unchanged.
     */
    @Environment(EnvType.CLIENT)
    @FunctionalInterface
    public interface Builder<R, T extends RecipeNode<R>> {
        RecipeNodeConfigWidget<R, T> build(T node, Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter, List<Resource<?>> resources, int accessPoints);
    }
}
