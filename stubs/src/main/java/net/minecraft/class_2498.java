// Stand-in for Minecraft's BlockSoundGroup (class_2498): no sound is played, so a group carries nothing.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11547 = new class_2498();
}
