// Stand-in for Minecraft's WorldAccess (class_1936).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538, class_1924, class_1945 {
    class_5819 method_8409();
    MinecraftServer method_8503();
    void method_39279(class_2338 pos, class_2248 block, int delay);
    void method_39281(class_2338 pos, class_3611 fluid, int delay);
    void method_8408(class_2338 pos, class_2248 block);

    /**
     * No-ops here; the game plays sounds, shows particles and dispatches game events.
     */
    default void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {}
    default void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {}
    default void method_33596(class_1297 entity, class_6880<class_5712> event, class_2338 pos) {}
    default void method_43276(class_6880<class_5712> event, class_2338 pos, class_5712.class_7397 emitter) {}
}
