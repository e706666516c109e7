// Stand-in for Minecraft's TextRenderer (class_327): every glyph is taken as 6 pixels wide.
package net.minecraft;

public class class_327 {

    public int method_1727(String text) { return text.length() * 6; }
    /**
     * Nothing is drawn; only x plus the text's width is returned.
     */
    public int method_27521(String text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light) { return (int) x + method_1727(text); }

    public enum class_6415 { field_33993, field_33994, field_33995 }
}
