/*
 * Draws a game resource by dispatching on its VariantType to a renderer looked up in a static
 * registry, and provides two ready-made renderers, one for items and one for fluids. Callers
 * register an Impl per type once, then call any render overload. The overload that takes only a
 * draw context pulls the matrix stack and vertex consumers from it, and the two shorter overloads
 * both funnel into the six-argument one. A type with no registered renderer draws nothing and
 * raises no error.
 */
package dev.bralabex.arcane_repo.render;

import dev.bralabex.arcane_repo.library.VariantType;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRendering;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1058;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class ResourceRenderer {
    private static final Map<VariantType, Impl> REGISTRY = new HashMap<>();

    /**
     * HashMap put semantics: registering a second renderer for the same VariantType replaces the
     * first.
     */
    public static <T> void register(VariantType<T> variantType, Impl<T> renderer) {
        REGISTRY.put(variantType, renderer);
    }

    public static <T> void render(VariantType<T> variantType, T resource, boolean inWorld, class_4587 matrices,
        class_4597 vertexConsumers, @Nullable class_332 ctx) {

        Impl<T> renderer = REGISTRY.get(variantType);

        // A lookup miss is silent, so a missing register call shows up only as an empty spot on
        // screen.
        if (renderer != null) {
            renderer.render(resource, inWorld, matrices, vertexConsumers, ctx);
        }
    }

    public static <T> void render(VariantType<T> variantType, T resource, boolean inWorld, class_4587 matrices,
        class_4597 vertexConsumers) {

        ResourceRenderer.render(variantType, resource, inWorld, matrices, vertexConsumers, null);
    }

    public static <T> void render(VariantType<T> variantType, T resource, boolean inWorld, class_332 ctx) {
        ResourceRenderer.render(variantType, resource, inWorld, ctx.method_51448(), ctx.method_51450(), ctx);
    }

    public static void item(ItemVariant resource, boolean inWorld, class_4587 matrices,
        class_4597 vertexConsumers, @Nullable class_332 ctx) {

        // Push and pop bracket the scaling so the item transform does not leak into whatever the
        // caller draws next.
        matrices.method_22903();
        // Scales the position matrix by 16 on x, -16 on y and 2 on z, which flips y; the normal
        // matrix below is flipped on y to match, so lighting stays consistent with the mirrored
        // geometry.
        matrices.method_23760().method_23761().scale(16.0f, -16.0f, 2.0f);
        matrices.method_23760().method_23762().scale(1.0f, -1.0f, 1.0f);
        RenderUtil.renderItem(resource, inWorld, matrices, vertexConsumers, ctx);
        matrices.method_22909();
    }

    public static void fluid(FluidVariant resource, boolean inWorld, class_4587 matrices,
        class_4597 vertexConsumers, @Nullable class_332 ctx) {

        class_1058[] sprites = FluidVariantRendering.getSprites(resource);

        // A fluid with no sprite array, an empty array or a null first sprite is skipped and
        // nothing is drawn.
        if (sprites == null || sprites.length < 1 || sprites[0] == null) {
            return;
        }

        class_1058 sprite = sprites[0];
        int color = FluidVariantRendering.getColor(resource);
        // Unpacks 8-bit channels from the packed RGB colour and divides by 256, so a full channel
        // gives 255/256, about 0.996, not 1.0. For example, 0x80FF00 gives red 0.5, green about
        // 0.996 and blue 0.
        float red = ((color >> 16) & 0xFF) / 256.0f;
        float green = ((color >> 8) & 0xFF) / 256.0f;
        float blue = (color & 0xFF) / 256.0f;

        // A 16 by 16 quad from -8 to 8 is centred on the current origin, drawn at full alpha.
        RenderUtil.drawSprite(matrices, sprite, -8, -8, 0, 16, 16, red, green, blue, 1.0f);

        if (ctx != null) {
            // Only done when a draw context was passed; world rendering without a GUI context
            // leaves this step out.
            ctx.method_51452();
        }
    }

    /**
     * ctx is null whenever rendering goes through the overload without a draw context.
     */
    @Environment(EnvType.CLIENT)
    @FunctionalInterface
    public interface Impl<T> {
        void render(T resource, boolean inWorld, class_4587 matrices, class_4597 vertexConsumers,
            @Nullable class_332 ctx);
    }
}
