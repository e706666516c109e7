// Stand-in for owo-lib's OwoUIDrawContext: a DrawContext (class_332) with owo's extra drawing calls; draws nothing.
package io.wispforest.owo.ui.core;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public class OwoUIDrawContext extends class_332 {
    public enum TextAnchor { BOTTOM_RIGHT }

    public static OwoUIDrawContext of(class_332 context) {
        return context instanceof OwoUIDrawContext owo ? owo : new OwoUIDrawContext();
    }

    public void drawText(class_2561 text, float x, float y, float scale, int color, TextAnchor anchorPoint) {}
}
