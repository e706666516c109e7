package dev.bralabex.arcane_repo.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1058;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4730;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class RenderUtil {
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final int NO_OVERLAY = 10 << 16;

    /**
     * In the world the item is drawn as on an item frame, otherwise as in a GUI slot.
     */
    public static void renderItem(ItemVariant resource, boolean inWorld, class_4587 matrices, class_4597 vertexConsumers, @Nullable class_332 ctx) {
        class_310 client = class_310.method_1551();

        client.method_1480().method_23178(
                resource.toStack(), inWorld ? class_811.field_4319 : class_811.field_4317,
                FULL_BRIGHT, NO_OVERLAY, matrices, vertexConsumers, client.field_1687, 0
        );

        // When a draw context is given, it flushes here; without one, flushing vertexConsumers is
        // left to the caller.
        if (ctx != null) ctx.method_51452();
    }

    /**
     * One tinted quad from (x, y) to (x + width, y + height) at depth z, showing the whole sprite.
     * It goes into the client's entity buffers, which the caller's draw context flushes.
     */
    public static void drawSprite(class_4587 matrices, class_1058 sprite, int x, int y, int z, int width, int height, float red, float green, float blue, float alpha) {
        Matrix4f matrix = matrices.method_23760().method_23761();
        class_4588 buffer = new class_4730(sprite.method_45852(), sprite.method_45851().method_45816())
                .method_24145(class_310.method_1551().method_22940().method_23000(), class_1921::method_23572);
        // Each channel must be within 0..1 and is scaled to 0..255; e.g. alpha 0.5 puts 127 in the
        // top byte.
        int color = (int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255);

        // Corners and UVs run together around the quad, so the whole sprite maps onto it
        // unflipped. Keep both in step if the order changes.
        vertex(buffer, matrix, x, y, z, color, 0, 0);
        vertex(buffer, matrix, x, y + height, z, color, 0, 1);
        vertex(buffer, matrix, x + width, y + height, z, color, 1, 1);
        vertex(buffer, matrix, x + width, y, z, color, 1, 0);
    }

    private static void vertex(class_4588 buffer, Matrix4f matrix, float x, float y, float z, int color, float u, float v) {
        // The position is transformed here because the buffer receives it without the matrix.
        Vector3f pos = matrix.transformPosition(x, y, z, new Vector3f());

        buffer.method_23919(pos.x, pos.y, pos.z, color, u, v, NO_OVERLAY, FULL_BRIGHT, 0, 0, 1);
    }

    /**
     * Text centred on the current origin in its XY plane, a fortieth of a block per pixel.
     */
    public static void drawLabel(class_4587 matrices, class_4597 vertexConsumers, String text, int color) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        // Works on a copy, so the caller's stack is unchanged. The negative y scale keeps the text
        // upright as text y grows downward.
        Matrix4f matrix = new Matrix4f(matrices.method_23760().method_23761()).scale(0.025f, -0.025f, 0.025f);

        // Shifting by half the width and by -4 centres the text on the origin.
        textRenderer.method_27521(
                text, -textRenderer.method_1727(text) / 2f, -4, color, false, matrix, vertexConsumers,
                class_327.class_6415.field_33993, 0, FULL_BRIGHT
        );
    }
}
