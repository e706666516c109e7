// Stand-in for Minecraft's VertexConsumerProvider (class_4597).
package net.minecraft;

public interface class_4597 {
    default class_4588 getBuffer(class_1921 layer) { return class_4588.NONE; }

    public static class class_4598 implements class_4597 {
    }
}
