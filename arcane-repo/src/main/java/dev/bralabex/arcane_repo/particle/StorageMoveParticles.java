/*
 * Client-side handler for `StorageMoveParticlePacket`. It walks from `from` to `to` at eight
 * points per block. At each point it emits a burst of particles at a spot 0.75 above `target`.
 * Each particle's velocity arguments are the jittered offset from that spot to the point. The
 * burst size grows with the natural log of the moved amount.
 */
package dev.bralabex.arcane_repo.particle;

import dev.bralabex.arcane_repo.net.StorageMoveParticlePacket;

import io.wispforest.owo.network.ClientAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2398;
import net.minecraft.class_243;

@Environment(EnvType.CLIENT)
public class StorageMoveParticles {
    public static final int PARTICLES_PER_BLOCK = 8;
    public static final float PARTICLE_SPACING = 1f / PARTICLES_PER_BLOCK;

    public static void drawLine(StorageMoveParticlePacket packet, ClientAccess access) {
        class_243 from = packet.from();
        class_243 to = packet.to();
        class_243 target = packet.target();
        long amount = packet.amount();

        // The target is raised by 0.75 on the y axis before offsets are taken, so every particle
        // spawns from that raised point.
        target = target.method_1031(0.0, 0.75, 0.0);

        double distance = from.method_1022(to);
        class_243 direction = to.method_1020(from).method_1029();
        class_243 spacing = direction.method_1021(PARTICLE_SPACING);

        // The same sampling as the link lines: for a distance of 1.0, points sit at 0, 0.125, up
        // to 0.875.
        for(int i = 0; i < distance * PARTICLES_PER_BLOCK; i++) {
            class_243 position = from.method_1019(spacing.method_1021(i));
            // The difference is point minus target, so the offset points from the raised target
            // toward the line point.
            class_243 offset = position.method_1020(target);

            // The burst size is the smallest integer at least max(1, ln amount). Amount 1 gives 1
            // particle, and amount 1000 (ln about 6.91) gives 7. Amount 0 gives 1 because ln is
            // negative infinity. A negative amount makes ln NaN, so the comparison fails and no
            // particles are drawn.
            for(int j = 0; j < Math.max(1.0, Math.log(amount)); j++) {
                // Each axis gets independent jitter in plus or minus 0.5, spreading the burst.
                class_243 randomizedOffset = offset.method_1031(
                        Math.random() - 0.5, Math.random() - 0.5, Math.random() - 0.5
                );

                access.runtime().field_1687.method_8466(
                        class_2398.field_11215, true,
                        target.method_10216(), target.method_10214(), target.method_10215(),
                        randomizedOffset.method_10216(), randomizedOffset.method_10214(), randomizedOffset.method_10215()
                );
            }
        }
    }
}
