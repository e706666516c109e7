// Stand-in for Fabric API's BlockRenderLayerMap: keeps each block's render layer.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.minecraft.class_1921;
import net.minecraft.class_2248;

import java.util.LinkedHashMap;
import java.util.Map;

public interface BlockRenderLayerMap {
    BlockRenderLayerMap INSTANCE = new Kept();

    void putBlocks(class_1921 renderLayer, class_2248... blocks);

    final class Kept implements BlockRenderLayerMap {
        public final Map<class_2248, class_1921> layers = new LinkedHashMap<>();

        @Override
        public void putBlocks(class_1921 renderLayer, class_2248... blocks) {
            for (class_2248 block : blocks) layers.put(block, renderLayer);
        }
    }
}
