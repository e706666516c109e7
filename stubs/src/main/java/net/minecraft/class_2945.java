// Stand-in for Minecraft's DataTracker (class_2945): entity data is kept in plain fields here, so the tracker holds nothing.
package net.minecraft;

public class class_2945 {
    public static class class_9222 {
        public class_9222(class_1297 entity) {}
    }
}
