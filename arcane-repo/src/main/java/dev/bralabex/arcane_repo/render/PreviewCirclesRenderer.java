package dev.bralabex.arcane_repo.render;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;

import io.wispforest.owo.ui.core.OwoUIDrawContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4587;

/**
 * Draws a storage's contents in its order as circles: the first in the centre, then rings of 6,
 * 12 and 18 around it, 24 px apart, as in the library screen. Three rings fill the largest
 * tooltip, so at most 37 are drawn.
 */
@Environment(EnvType.CLIENT)
public class PreviewCirclesRenderer<T> {
    private static final class_2960 CIRCLE_TEXTURE = ArcaneRepository.id("circle");
    private static final int SPACING = 24;
    private static final int MAX_CIRCLES = 37;

    private final VariantType<T> variantType;
    private final boolean inWorld;

    public PreviewCirclesRenderer(VariantType<T> variantType, boolean inWorld) {
        this.variantType = variantType;
        this.inWorld = inWorld;
    }

    public void render(OwoUIDrawContext ctx, int centerX, int centerY, BookStorage<T> storage) {
        class_4587 matrices = ctx.method_51448();
        // Anything past the 37th entry is not drawn.
        int count = Math.min(storage.size(), MAX_CIRCLES);
        int ring = 0;
        int ringStart = 0;

        for (int i = 0; i < count; i++) {
            // Ring r holds 6r circles and ring 0 holds one, so new rings start at indices 1, 7 and
            // 19.
            if (i - ringStart >= Math.max(1, 6 * ring)) {
                ringStart = i;
                ring++;
            }

            // Circles are spread evenly around their ring; e.g. ring 2 has 12 circles 30 degrees
            // apart, at a radius of 48 px.
            double angle = ring == 0 ? 0 : 2 * Math.PI * (i - ringStart) / (6 * ring);
            int x = centerX + (int) Math.round(Math.cos(angle) * ring * SPACING);
            int y = centerY + (int) Math.round(Math.sin(angle) * ring * SPACING);
            T resource = storage.getResource(i);

            // The 16 px circle is centred on (x, y).
            ctx.method_52706(CIRCLE_TEXTURE, x - 8, y - 8, 16, 16);

            // The resource goes over the circle and its amount over both.
            matrices.method_22903();
            matrices.method_46416(x, y, 3);
            ResourceRenderer.render(this.variantType, resource, this.inWorld, ctx);
            matrices.method_46416(0, 0, 3);
            // Half-scale text anchored at (8, 8), the lower-right corner of the circle.
            ctx.drawText(
                    class_2561.method_43470(this.variantType.formatAmount(storage.getAmount(resource))),
                    8, 8, 0.5f, 0xFFFFFF, OwoUIDrawContext.TextAnchor.BOTTOM_RIGHT
            );
            matrices.method_22909();
        }
    }
}
