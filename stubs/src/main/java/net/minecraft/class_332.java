// Stand-in for Minecraft's DrawContext (class_332): keeps a matrix stack; draw calls do nothing.
package net.minecraft;

import io.wispforest.owo.ui.util.MatrixStackTransformer;

public class class_332 implements MatrixStackTransformer {
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers;

    public class_332() { this(null, new class_4597.class_4598()); }
    /**
     * The client is dropped; the game's context keeps it.
     */
    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) { this.vertexConsumers = vertexConsumers; }

    public class_4587 method_51448() { return matrices; }
    public class_4597.class_4598 method_51450() { return vertexConsumers; }
    public void method_51452() {}
    public void method_52706(class_2960 texture, int x, int y, int width, int height) {}
}
