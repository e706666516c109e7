// Stand-in for Minecraft's ServerChunkLoadingManager (class_3898).
package net.minecraft;

public class class_3898 {
    /** Chunks within this many chunks of a player are simulated (the game's default simulation distance). */
    private static final int SIMULATION_DISTANCE = 10;
    final class_3218 field_17214;

    public class_3898(class_3218 world) { this.field_17214 = world; }

    public boolean method_38783(class_1923 pos) {
        for (class_3222 p : field_17214.method_18456()) {
            class_1923 c = new class_1923(p.method_24515());
            if (Math.max(Math.abs(c.field_9181 - pos.field_9181), Math.abs(c.field_9180 - pos.field_9180)) <= SIMULATION_DISTANCE) return true;
        }
        return false;
    }
}
