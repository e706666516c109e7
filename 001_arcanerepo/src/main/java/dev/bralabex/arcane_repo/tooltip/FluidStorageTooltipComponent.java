package dev.bralabex.arcane_repo.tooltip;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;

/**
 * Takes no room and draws nothing; kept so the tooltip mixin can still map its data.
 */
@Environment(EnvType.CLIENT)
public class FluidStorageTooltipComponent implements class_5684 {
    public FluidStorageTooltipComponent(FluidStorageTooltipData data) {
    }

    @Override
    public int method_32661() {
        return 0;
    }

    @Override
    public int method_32664(class_327 textRenderer) {
        return 0;
    }

    @Override
    public void method_32666(class_327 textRenderer, int x, int y, class_332 context) {
    }
}
