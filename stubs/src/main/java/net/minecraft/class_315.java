// Stand-in for Minecraft's GameOptions (class_315).
package net.minecraft;

public class class_315 {
    public boolean field_1827;
    private final boolean backgroundForChatOnly = true;
    private final double textBackgroundOpacity = 0.5;

    public int method_19344(int fallbackColor) { return backgroundForChatOnly ? fallbackColor : (int) (textBackgroundOpacity * 255.0) << 24 & 0xFF000000; }
}
