/*
 * Draws a preview of one tracked book storage as circles in a tooltip. The storage is looked up
 * afresh through StorageTooltipData on each size and draw call. getSize turns its type count into
 * one length that method_32664 and method_32661 both report, and method_32666 draws around the
 * centre of that area.
 */
package dev.bralabex.arcane_repo.tooltip;

import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.render.PreviewCirclesRenderer;

import io.wispforest.owo.ui.core.OwoUIDrawContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;

@Environment(EnvType.CLIENT)
public class StorageTooltipComponent implements class_5684 {
    private final PreviewCirclesRenderer renderer;
    private final StorageTooltipData data;

    public StorageTooltipComponent(StorageTooltipData data) {
        this.data = data;
        this.renderer = new PreviewCirclesRenderer<>(data.variantType(), false);
    }

    public int getSize() {
        int size = this.data.getStorage()
            .map(BookStorage::getTypes).orElse(0);

        // Example: 5 types gives 64 and 25 gives 160. Every count above 19 stays at 160, and a
        // missing storage counts as 0 and gives 0.
        if (size <= 0) return 0;
        else if (size <= 1) return 22;
        else if (size <= 7) return 64;
        else if (size <= 19) return 112;
        else if (size <= 37) return 160;
        else return 160;
    }

    @Override
    public int method_32661() {
        return this.getSize();
    }

    @Override
    public int method_32664(class_327 textRenderer) {
        return this.getSize();
    }

    @Override
    public void method_32666(class_327 textRenderer, int x, int y, class_332 context) {
        this.data.getStorage().ifPresent(storage -> {
            // An absent or empty storage draws nothing.
            if (storage.isEmpty()) return;

            int centerX = x + method_32664(textRenderer) / 2;
            int centerY = y + method_32661() / 2;

            renderer.render(
                OwoUIDrawContext.of(context),
                centerX, centerY,
                storage
            );
        });
    }
}
