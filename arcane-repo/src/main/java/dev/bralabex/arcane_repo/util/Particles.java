package dev.bralabex.arcane_repo.util;

import net.minecraft.class_1937;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_5819;
import net.minecraft.class_6019;

public class Particles {
    /**
     * Spawns a count drawn from the provider, each offset at random by up to dx, dy and dz and
     * moving in a random direction at up to speed. Only has an effect on the client.
     */
    public static void spawnParticles(class_1937 world, class_243 pos, class_2394 effect, double dx, double dy, double dz, class_6019 count, double speed) {
        class_5819 random = world.method_8409();
        // The count is drawn once per call, so two calls with the same provider may spawn
        // different amounts.
        int amount = count.method_35008(random);

        for (int i = 0; i < amount; i++) {
            // Each particle takes six separate draws: three for its offset and three for its
            // velocity.
            world.method_8406(
                    effect,
                    pos.method_10216() + (random.method_43058() * 2 - 1) * dx,
                    pos.method_10214() + (random.method_43058() * 2 - 1) * dy,
                    pos.method_10215() + (random.method_43058() * 2 - 1) * dz,
                    (random.method_43058() * 2 - 1) * speed,
                    (random.method_43058() * 2 - 1) * speed,
                    (random.method_43058() * 2 - 1) * speed
            );
        }
    }
}
