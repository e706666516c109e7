/*
 * Runs on every render call for each chiseled bookshelf. It first maps the client's crosshair hit
 * to one of the six slots, or -1. It then updates the hover state stored on the block entity
 * through ModifiedChiseledBookshelfBlockEntity, which holds the last slot, the hit position and
 * the fade progress. Only after that does it draw the held item's name, if the slot is non-empty,
 * with an alpha taken from that progress.
 */
package dev.bralabex.arcane_repo.render;

import dev.bralabex.arcane_repo.util.ModifiedChiseledBookshelfBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2741;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7716;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/**
 * Names the book under the crosshair in front of its slot, fading the name in while the same
 * slot stays targeted.
 */
@Environment(EnvType.CLIENT)
public class ChiseledBookshelfBlockEntityRenderer implements class_827<class_7716> {
    /**
     * Horizontal centres of the three columns, in block units across the front as the viewer sees
     * it. Indexed by slot % 3.
     */
    private static final double[] COLUMN_CENTERS = {0.1875, 0.53125, 0.84375};
    /**
     * Row centre heights, indexed by slot / 3: slots 0–2 form the top row at 0.75 and slots 3–5
     * the bottom row at 0.25.
     */
    private static final double[] ROW_CENTERS = {0.75, 0.25};
    /**
     * Added once per render call, not per tick, while the slot stays the same. From 0 it reaches
     * the cap of 1 after about ten calls.
     */
    private static final float FADE_STEP = 0.1f;

    public ChiseledBookshelfBlockEntityRenderer(class_5614.class_5615 ctx) {
    }

    @Override
    public void method_3569(class_7716 entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        // Requires every bookshelf block entity to implement the hover-state interface; otherwise
        // this cast throws.
        ModifiedChiseledBookshelfBlockEntity shelf = (ModifiedChiseledBookshelfBlockEntity) entity;
        class_2350 facing = entity.method_11010().method_11654(class_2741.field_12481);
        int slot = getTargetedSlot(entity.method_11016(), facing);

        // Any change of slot, including to or from -1, restarts the fade at 0.
        if (slot != shelf.getLastSlot()) {
            shelf.setLastSlot(slot);
            shelf.setLastHitPos(entity.method_11016());
            shelf.setElapsed(0);
        } else {
            shelf.setElapsed(Math.min(1, shelf.getElapsed() + FADE_STEP));
        }

        // The state is already updated at this point, so looking away resets the fade even though
        // nothing is drawn.
        if (slot < 0) return;

        class_1799 stack = entity.method_5438(slot);

        if (ItemVariant.of(stack).isBlank()) return;

        // Turned so +Z leaves the front face; x then runs along the columns as the viewer sees them.
        matrices.method_22903();
        matrices.method_22904(0.5, 0, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-facing.method_10144()));
        // For example, slot 4 goes to column 1 (0.53125) and row 1 (0.25). The z of 0.51 puts the
        // text just past the front face, which lies at 0.5.
        matrices.method_22904(COLUMN_CENTERS[slot % 3] - 0.5, ROW_CENTERS[slot / 3], 0.51);
        // Alpha runs from 0x10 at elapsed 0 to 0xFF at elapsed 1. At 0.5 it is (int)(16 + 119.5) =
        // 135, and the colour is always white.
        RenderUtil.drawLabel(
                matrices, vertexConsumers, stack.method_7909().method_7848().getString(),
                (int) (0x10 + shelf.getElapsed() * 0xEF) << 24 | 0xFFFFFF
        );
        matrices.method_22909();
    }

    /**
     * The slot under the crosshair, as the bookshelf itself works it out, or -1.
     */
    private static int getTargetedSlot(class_2338 pos, class_2350 facing) {
        // Only a block hit on this exact position and on its front face counts.
        if (!(class_310.method_1551().field_1765 instanceof class_3965 hit)
                || !hit.method_17777().equals(pos) || hit.method_17780() != facing) return -1;

        // Hit point relative to the block corner, each axis within 0..1.
        class_243 local = hit.method_17784().method_1023(pos.method_10263(), pos.method_10264(), pos.method_10260());
        // Turns the hit into a left-to-right distance across the front. North and east faces are
        // mirrored so that 0 is always the viewer's left edge.
        double x = switch (facing) {
            case field_11043 -> 1 - local.field_1352;
            case field_11035 -> local.field_1352;
            case field_11039 -> local.field_1350;
            case field_11034 -> 1 - local.field_1350;
            default -> -1;
        };

        // Only non-horizontal facings reach the default branch, and they get no slot.
        if (x < 0) return -1;

        // Columns are 6/16, 5/16 and 5/16 wide. For example, x = 0.5 lands in column 1.
        int column = x < 0.375 ? 0 : x < 0.6875 ? 1 : 2;

        // The upper half maps to slots 0–2, and the lower half adds 3. For example, x = 0.8 and y
        // = 0.3 give slot 2 + 3 = 5.
        return column + (local.field_1351 >= 0.5 ? 0 : 3);
    }
}
