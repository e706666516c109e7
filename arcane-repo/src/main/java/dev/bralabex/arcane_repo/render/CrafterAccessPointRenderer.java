/*
 * Draws world-space labels for one crafter book held by the client player. It checks the hands in
 * class_1268.values() order and stops at the first one whose item has a LibraryCrafterTypePage.
 * Each of that page's access points gets a letter drawn beside its block. Positions are made
 * camera-relative, because the context's matrix stack is positioned relative to the camera.
 */
package dev.bralabex.arcane_repo.render;

import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
import dev.bralabex.arcane_repo.library.recipe.CrafterAccessPoint;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1268;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.joml.Vector3f;

/**
 * While a crafter book is held (main hand first), labels each of its access points with its
 * letter, just outside the marked side of the block and turned to the camera.
 */
@Environment(EnvType.CLIENT)
public class CrafterAccessPointRenderer {
    public static void render(WorldRenderContext context) {
        class_746 player = class_310.method_1551().field_1724;
        class_4587 matrices = context.matrixStack();

        // Draws nothing when there is no client player, or when the context gives no matrix stack
        // or consumers.
        if (player == null || matrices == null || context.consumers() == null) return;

        for (class_1268 hand : class_1268.values()) {
            ItemVariant book = ItemVariant.of(player.method_5998(hand));

            // Empty hands and non-crafter books fall through to the next hand.
            if (ArcaneBook.getTypePage(book) instanceof LibraryCrafterTypePage page) {
                List<CrafterAccessPoint> accessPoints = page.getAccessPoints(book);
                class_243 camera = context.camera().method_19326();

                // The list index picks the letter through CrafterAccessPoint.toChar, so letters
                // follow the list order.
                for (int i = 0; i < accessPoints.size(); i++) {
                    CrafterAccessPoint accessPoint = accessPoints.get(i);
                    Vector3f side = accessPoint.direction().method_23955();
                    // Block centre plus 0.6 along the side's unit normal, which is 0.1 beyond the
                    // face. For example, pos (0, 64, 0) with side up gives (0.5, 65.1, 0.5) before
                    // the camera position is subtracted.
                    class_243 pos = class_243.method_24953(accessPoint.pos())
                            .method_1031(side.x * 0.6, side.y * 0.6, side.z * 0.6)
                            .method_1020(camera);

                    matrices.method_22903();
                    matrices.method_22904(pos.field_1352, pos.field_1351, pos.field_1350);
                    // Applying the camera's rotation makes the label face the viewer.
                    matrices.method_22907(context.camera().method_23767());
                    RenderUtil.drawLabel(matrices, context.consumers(), String.valueOf(CrafterAccessPoint.toChar(i)), 0xFFFFFFFF);
                    matrices.method_22909();
                }

                // Returns after the first matching hand, so a second crafter book in the other
                // hand is never labelled.
                return;
            }
        }
    }
}
