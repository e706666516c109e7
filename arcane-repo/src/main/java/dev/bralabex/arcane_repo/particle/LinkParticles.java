/*
 * Client-side handler that draws a dotted particle line from `from` to `to` when a
 * `LinkParticlePacket` arrives. It uses one particle type for a link and another for a disconnect.
 * Points are eight per block with a small random vertical wobble, and `target` is not used.
 */
package dev.bralabex.arcane_repo.particle;

import dev.bralabex.arcane_repo.net.LinkParticlePacket;

import io.wispforest.owo.network.ClientAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2398;
import net.minecraft.class_243;

@Environment(EnvType.CLIENT)
public class LinkParticles {
    public static final int PARTICLES_PER_BLOCK = 8;
    /**
     * Spacing is 1/8 = 0.125 blocks between consecutive particles.
     */
    public static final float PARTICLE_SPACING = 1f / PARTICLES_PER_BLOCK;

    public static void drawLine(LinkParticlePacket packet, ClientAccess access) {
        class_243 from = packet.from();
        class_243 to = packet.to();
        double distance = from.method_1022(to);
        class_243 direction = to.method_1020(from).method_1029();
        class_243 spacing = direction.method_1021(PARTICLE_SPACING);

        // The count is the smallest integer at least `distance * 8`. For a distance of 2.5, i runs
        // from 0 to 19, giving 20 particles with the last at 2.375 blocks. A distance of 0 draws
        // none.
        for(int i = 0; i < distance * PARTICLES_PER_BLOCK; i++) {
            // The vertical jitter is uniform in plus or minus 0.125 blocks.
            class_243 position = from.method_1019(spacing.method_1021(i)).method_1031(0.0, (Math.random() - 0.5) / 4.0, 0.0);
            // Each point gets a single particle with zero velocity arguments, the type being
            // chosen by `isDisconnect`.
            access.runtime().field_1687.method_8466(
                    packet.isDisconnect() ? class_2398.field_22247 : class_2398.field_11215, true,
                    position.method_10216(), position.method_10214(), position.method_10215(), 0.0, 0.0, 0.0
            );
        }
    }
}
