// Stand-in for Fabric API's FabricTagKey (injected into TagKey, class_6862).
package net.fabricmc.fabric.api.tag;

import net.minecraft.class_2561;

public interface FabricTagKey {
    class_2561 getName();
}
