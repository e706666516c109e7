// Stand-in for Minecraft's BlockEntityRendererFactory (class_5614).
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5614.class_5615 context);

    public static class class_5615 {
        /**
         * The layer is ignored and an empty part is returned; the game returns the baked model
         * part for that layer.
         */
        public class_630 method_32140(class_5601 layer) { return new class_630(); }
    }
}
