// Stand-in for Minecraft's GameOptions (class_315).
package net.minecraft;

public class class_315 {
    public boolean field_1827;

    /** The default "background for chat only" leaves other text on the fallback color. */
    public int method_19344(int fallbackColor) { return fallbackColor; }
}
