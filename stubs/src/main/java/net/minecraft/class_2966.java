// Stand-in for Minecraft's Bootstrap (class_2966).
package net.minecraft;

public class class_2966 {
    private static boolean initialized;

    /** Loads the vanilla registries' content in a safe order. */
    public static synchronized void method_12851() {
        if (initialized) return;
        initialized = true;
        // Only touches classes; Minecraft also freezes the registries.
        class_3612.field_15906.getClass();
        class_2246.field_10124.getClass();
        class_1802.field_8162.getClass();
        class_9334.field_50071.getClass();
        class_2591.field_40329.getClass();
        class_2398.field_11215.getClass();
        class_3417.field_15081.getClass();
        class_3489.field_40108.getClass();
    }
}
