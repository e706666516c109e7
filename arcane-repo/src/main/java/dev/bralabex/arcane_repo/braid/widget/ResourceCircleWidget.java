/*
 * Draws one resource as an animated round button: a circle texture (an alternate one when
 * selected), the resource itself, its formatted amount, and an optional small craft button at the
 * upper right. The widget only carries immutable inputs. Its State keeps DoubleLerps so that
 * changes in position and look point animate over 400 ms with cubic ease-out, while a separate 100
 * ms animation drives hover and press scaling. On every build, a transform is computed that
 * translates the circle, enlarges it and tilts it toward the look point. Mouse clicks call the
 * extract or insert callback, and shift and ctrl multiply the amount sent.
 */
package dev.bralabex.arcane_repo.braid.widget;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.render.ResourceRenderer;

import io.wispforest.owo.braid.animation.Animation;
import io.wispforest.owo.braid.animation.AutomaticallyAnimatedWidget;
import io.wispforest.owo.braid.animation.DoubleLerp;
import io.wispforest.owo.braid.animation.Easing;
import io.wispforest.owo.braid.core.Alignment;
import io.wispforest.owo.braid.core.BraidDrawContext;
import io.wispforest.owo.braid.core.Size;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.instance.WidgetTransform;
import io.wispforest.owo.braid.framework.widget.Key;
import io.wispforest.owo.braid.framework.widget.StatelessWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.Align;
import io.wispforest.owo.braid.widgets.basic.CustomDraw;
import io.wispforest.owo.braid.widgets.basic.EmptyWidget;
import io.wispforest.owo.braid.widgets.basic.LayoutBuilder;
import io.wispforest.owo.braid.widgets.basic.MouseArea;
import io.wispforest.owo.braid.widgets.basic.Sized;
import io.wispforest.owo.braid.widgets.basic.Tooltip;
import io.wispforest.owo.braid.widgets.basic.Transform;
import io.wispforest.owo.braid.widgets.stack.Stack;
import io.wispforest.owo.ui.core.OwoUIDrawContext;

import java.time.Duration;
import java.util.function.BiFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector2f;

@Environment(EnvType.CLIENT)
public class ResourceCircleWidget<T> extends AutomaticallyAnimatedWidget {
    private static final class_2960 CIRCLE_TEXTURE = ArcaneRepository.id("circle");
    private static final class_2960 SELECTED_CIRCLE_TEXTURE = ArcaneRepository.id("circle_alt");
    private static final class_2960 CRAFT_BUTTON_TEXTURE = ArcaneRepository.id("craft_button");

    private final VariantType<T> variantType;
    private final T resource;
    private final long amount;
    /**
     * Offsets of the circle that getTransform adds to the parent's global position; changing them
     * between builds slides the circle instead of jumping it.
     */
    private final double x;
    private final double y;
    private final boolean selected;
    /**
     * Point the circle tilts toward, compared in getTransform against the circle's global
     * position, so it must be in that same coordinate space.
     */
    private final double lookX;
    private final double lookY;
    private final Callback extractCallback;
    private final Callback insertCallback;
    @Nullable private final Callback craftCallback;
    private final BiFunction<VariantType<?>, Long, class_2561> amountFormatter;

    public ResourceCircleWidget(VariantType<T> variantType, T resource, long amount, double x, double y, boolean selected, double lookX, double lookY, Callback extractCallback, Callback insertCallback, @Nullable Callback craftCallback, BiFunction<VariantType<?>, Long, class_2561> amountFormatter) {
        // The 400 ms OUT_CUBIC duration applies to the x, y, lookX and lookY lerps; scale has its
        // own shorter animation below.
        super(Duration.ofMillis(400), Easing.OUT_CUBIC);

        this.variantType = variantType;
        this.resource = resource;
        this.amount = amount;
        this.x = x;
        this.y = y;
        this.selected = selected;
        this.lookX = lookX;
        this.lookY = lookY;
        this.extractCallback = extractCallback;
        this.insertCallback = insertCallback;
        this.craftCallback = craftCallback;
        this.amountFormatter = amountFormatter;

        // The key combines the resource name and hash code so the same State, with its in-flight
        // lerps, stays attached to the same resource when a rebuilt list reorders circles.
        this.key(Key.of("resource;" + variantType.getResourceName(resource) + ";" + resource.hashCode()));
    }

    @Override
    public AutomaticallyAnimatedWidget.State<?> createState() {
        return new State<>();
    }

    @Environment(EnvType.CLIENT)
    public static class State<T> extends AutomaticallyAnimatedWidget.State<ResourceCircleWidget<T>> {
        /**
         * Runs for 100 ms and rebuilds on every tick through an empty setState; it starts at END,
         * so the first scale lerp is already at rest.
         */
        private final Animation scaleAnimation = new Animation(
                Easing.IN_OUT_EXPO,
                Duration.ofMillis(100L),
                this::scheduleAnimationCallback,
                progress -> setState(() -> {}),
                Animation.Target.END
        );

        /**
         * Interpolates from the scale shown when the target last changed to targetScale, and is
         * evaluated against scaleAnimation's progress, not the widget's animation.
         */
        private DoubleLerp scale;
        private double targetScale = 1.0D;
        private DoubleLerp x;
        private DoubleLerp y;
        private DoubleLerp lookX;
        private DoubleLerp lookY;

        @Override
        public Widget build(BuildContext context) {
            class_310 client = class_310.method_1551();

            // LayoutBuilder is used so getTransform can read the global position from the inner
            // context. The 24-pixel square holds the circle, but only the centered 16-pixel square
            // is a MouseArea, so clicks and tooltips ignore the circle's rim. The craft button is
            // shifted 9 right and 9 up from the center and exists only when craftCallback is
            // non-null.
            return new LayoutBuilder((innerContext, constraints) -> new Transform(
                    this.getTransform(innerContext),
                    new Sized(
                            Size.square(24),
                            new Stack(
                                    new CustomDraw(this::drawCircle),
                                    new Align(
                                            Alignment.CENTER,
                                            new Sized(
                                                    Size.square(16),
                                                    new MouseArea(
                                                            this::setup,
                                                            new Tooltip(
                                                                    this.widget().variantType.getResourceTooltip(this.widget().resource, class_1792.class_9635.method_59528(client.field_1687), client.field_1724, client.field_1690.field_1827 ? class_1836.class_1837.field_41071 : class_1836.class_1837.field_41070),
                                                                    new CustomDraw((ctx, transform) -> {
                                                                        // Resource first, then amount, so the number is
                                                                        // painted over the item.
                                                                        this.drawResource(ctx, transform);
                                                                        this.drawAmount(ctx, transform);
                                                                    })
                                                            )
                                                    )
                                            )
                                    ),
                                    this.widget().craftCallback != null ?
                                            new Transform(
                                                    new Matrix4f().translate(9, -9, 0),
                                                    new Align(
                                                            Alignment.CENTER,
                                                            new CraftingButtonWidget<>(
                                                                    this.widget().variantType,
                                                                    this.widget().resource,
                                                                    this.widget().craftCallback
                                                            )
                                                    )
                                            ) : EmptyWidget.INSTANCE
                            )
                    )
            ));
        }

        @Override
        protected void updateLerps() {
            // The new lerp starts from the value currently displayed, so retargeting mid-animation
            // does not jump. For example, hovering at 1.0 toward 1.1 and clicking halfway starts a
            // lerp from about 1.05 to 0.95. On the first call scale is null and the lerp is a
            // constant at targetScale, which starts as 1.0.
            this.scale = new DoubleLerp(this.scale == null ? this.targetScale : this.scale.compute(this.scaleAnimation.progress()), this.targetScale);
            // visitLerp rebuilds the position and look lerps against the new widget values, driven
            // by the widget's 400 ms animation.
            this.x = this.visitLerp(this.x, this.widget().x, DoubleLerp::new);
            this.y = this.visitLerp(this.y, this.widget().y, DoubleLerp::new);
            this.lookX = this.visitLerp(this.lookX, this.widget().lookX, DoubleLerp::new);
            this.lookY = this.visitLerp(this.lookY, this.widget().lookY, DoubleLerp::new);
        }

        /**
         * Amounts are 1 by default, 64 with shift, 8 with ctrl, and 512 with both. Left click
         * extracts and right click inserts. Any other button returns false, leaving the event
         * unhandled and the scale untouched.
         */
        private void setup(MouseArea marea) {
            marea.clickCallback((x, y, button, modifiers) -> {
                long amount = 1;

                if(modifiers.shift()) {
                    amount *= 64;
                }

                if(modifiers.ctrl()) {
                    amount *= 8;
                }

                if(button == 0) {
                    this.widget().extractCallback.handle(this.widget().variantType, this.widget().resource, amount);
                } else if(button == 1) {
                    this.widget().insertCallback.handle(this.widget().variantType, this.widget().resource, amount);
                } else {
                    return false;
                }

                // Pressing shrinks to 0.95. The release callback then grows it back to 1.1,
                // because the pointer is still over the circle. Leaving returns it to 1.0.
                this.setScale(0.95D);
                return true;
            });

            // Handles every button, including those the click callback rejected, and always
            // returns true.
            marea.releaseCallback((x, y, button, modifiers) -> {
                this.setScale(1.1D);
                return true;
            });

            marea.enterCallback(() -> this.setScale(1.1D));
            marea.exitCallback(() -> this.setScale(1.0D));
        }

        /**
         * The push and pop around the drawing keep the z shift of -3 from leaking into later
         * drawing; the shift places the circle behind the resource and the amount text.
         */
        private void drawCircle(BraidDrawContext ctx, WidgetTransform transform) {
            class_4587 matrices = ctx.method_51448();
            matrices.method_22903();

            matrices.method_46416(0, 0, -3);

            ctx.method_52706(
                    this.widget().selected ? SELECTED_CIRCLE_TEXTURE : CIRCLE_TEXTURE,
                    (int)transform.x(),
                    (int)transform.y(),
                    (int)transform.width(),
                    (int)transform.height()
            );

            matrices.method_22909();
        }

        private void drawResource(BraidDrawContext ctx, WidgetTransform transform) {
            class_4587 matrices = ctx.method_51448();
            matrices.method_22903();

            // Offsets by half of the 16-pixel area before ResourceRenderer draws into the shared
            // matrix stack.
            matrices.method_46416(8, 8, 0);
            ResourceRenderer.render(this.widget().variantType, this.widget().resource, false, ctx);

            matrices.method_22909();
        }

        private void drawAmount(BraidDrawContext ctx, WidgetTransform transform) {
            class_4587 matrices = ctx.method_51448();
            matrices.method_22903();

            // Lifted by 3 in z to sit above the resource. The text is drawn at half scale,
            // anchored bottom-right at (16, 16), so it hugs the lower-right corner of the 16-pixel
            // area.
            matrices.method_46416(0, 0, 3);
            ctx.drawText(
                    this.widget().amountFormatter.apply(this.widget().variantType, this.widget().amount),
                    16, 16,
                    0.5F,
                    0xFFFFFF,
                    OwoUIDrawContext.TextAnchor.BOTTOM_RIGHT
            );

            matrices.method_22909();
        }

        /**
         * Every lerp is sampled at the current animation value, so position and tilt both follow
         * the 400 ms transition.
         */
        private Matrix4f getTransform(BuildContext context) {
            var pos = context.instance().computeGlobalPosition();
            var scale = this.getScale();
            var renderX = this.x.compute(this.animationValue());
            var renderY = this.y.compute(this.animationValue());
            var posX = pos.x() + renderX;
            var posY = pos.y() + renderY;
            var mx = this.lookX.compute(this.animationValue());
            var my = this.lookY.compute(this.animationValue());

            // Half the offset to the look point, in degrees. With the look point 40 to the right
            // and 20 above, rx is 20 and ry is 10. Each value is clamped to ±30 before rotating
            // about the axis constants field_40716 and field_40714.
            var rx = (float)(mx - posX) / 2.0f;
            var ry = (float)(posY - my) / 2.0f;

            var rotx = class_7833.field_40716.rotationDegrees(Math.clamp(rx, -30.0F, 30.0F));
            var roty = class_7833.field_40714.rotationDegrees(Math.clamp(ry, -30.0F, 30.0F));

            // Translation comes first, then scale, then rotation. The z term scale - 1 pushes
            // enlarged circles forward, for example 0.1 at 1.1. The extra scale is the tilt
            // vector's length over 500, capped at 0.15; the 20/10 example adds about 0.045.
            return new Matrix4f()
                    .translate((float)(double)renderX, (float)(double)renderY, (float)scale - 1)
                    .scale((float)scale + Math.clamp(new Vector2f(rx, ry).distance(0, 0) / 500F, 0.0F, .15F))
                    .rotate(rotx)
                    .rotate(roty);
        }

        private double getScale() {
            return this.scale.compute(this.scaleAnimation.progress());
        }

        /**
         * getScale reads the scale lerp, whose end is only set in updateLerps. After the target is
         * stored, the lerps are therefore refreshed through didUpdateWidget with the current
         * widget, so the new target takes effect.
         */
        private void setScale(double d) {
            this.setState(() -> {
                this.targetScale = d;
                this.scaleAnimation.towards(Animation.Target.END);
            });
            this.didUpdateWidget(this.widget());
        }
    }

    @Environment(EnvType.CLIENT)
    static class CraftingButtonWidget<T> extends StatelessWidget {
        private final VariantType<T> variantType;
        private final T resource;
        private final Callback callback;

        public CraftingButtonWidget(VariantType<T> variantType, T resource, Callback callback) {
            this.variantType = variantType;
            this.resource = resource;
            this.callback = callback;
        }

        @Override
        public Widget build(BuildContext context) {
            return new Sized(
                    Size.square(5),
                    new MouseArea(
                            this::setup,
                            new CustomDraw(this::draw)
                    )
            );
        }

        private void setup(MouseArea marea) {
            marea.clickCallback((x, y, button, modifiers) -> {
                long amount = 1;

                if(modifiers.shift()) {
                    amount *= 64;
                }

                if(modifiers.ctrl()) {
                    amount *= 8;
                }

                if(button == 0) {
                    this.callback.handle(this.variantType, this.resource, amount);
                    return true;
                }

                return false;
            });
        }

        private void draw(BraidDrawContext ctx, WidgetTransform transform) {
            // Stretches the craft button texture over the button's full bounds.
            ctx.method_52706(CRAFT_BUTTON_TEXTURE, (int)transform.x(), (int)transform.y(), (int)transform.width(), (int)transform.height());
        }
    }

    /**
     * The generic method lets one callback serve every VariantType. From clicks, the amount is
     * always 1, 8, 64 or 512.
     */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface Callback {
        <T> void handle(VariantType<T> variantType, T resource, long amount);
    }
}
