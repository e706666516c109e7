// Stand-in for Minecraft's SpriteIdentifier (class_4730).
package net.minecraft;

import java.util.function.Function;

public class class_4730 {
    private final class_2960 atlas;

    public class_4730(class_2960 atlas, class_2960 texture) { this.atlas = atlas; }

    /**
     * No sprite wrapping, unlike Minecraft.
     */
    public class_4588 method_24145(class_4597 provider, Function<class_2960, class_1921> layerFactory) { return provider.getBuffer(layerFactory.apply(atlas)); }
}
