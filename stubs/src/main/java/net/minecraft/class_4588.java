// Stand-in for Minecraft's VertexConsumer (class_4588): takes nothing, draws nothing.
package net.minecraft;

public interface class_4588 {
    class_4588 NONE = new class_4588() {};

    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {}
}
