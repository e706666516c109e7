// Stand-in for Minecraft's DrawContext (class_332): keeps a matrix stack; draw calls do nothing.
package net.minecraft;

import io.wispforest.owo.ui.util.MatrixStackTransformer;
import java.util.List;

public class class_332 implements MatrixStackTransformer {
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers;

    public class_332() { this(null, new class_4597.class_4598()); }
    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) { this.vertexConsumers = vertexConsumers; }

    public class_4587 method_51448() { return matrices; }
    public class_4597.class_4598 method_51450() { return vertexConsumers; }
    public int method_51421() { return 320; }
    public int method_51443() { return 240; }
    public void method_51452() {}
    public void method_52706(class_2960 texture, int x, int y, int width, int height) {}
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}
    public void method_49601(int x, int y, int width, int height, int color) {}
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) { return x + renderer.method_1727(text); }
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) { return x + renderer.method_27525(text); }
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { return method_51439(renderer, text, x, y, color, true); }
    public void method_51427(class_1799 stack, int x, int y) {}
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {}
    public void method_51434(class_327 renderer, List<class_2561> text, int x, int y) {}
    public void method_44379(int x1, int y1, int x2, int y2) {}
    public void method_44380() {}
}
