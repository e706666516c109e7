// Stand-in for owo-lib braid's BraidDrawContext: draws nothing.
package io.wispforest.owo.braid.core;

import io.wispforest.owo.ui.core.OwoUIDrawContext;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public class BraidDrawContext extends class_332 {
    public void drawText(class_2561 text, float x, float y, float scale, int color, OwoUIDrawContext.TextAnchor anchor) {}
}
