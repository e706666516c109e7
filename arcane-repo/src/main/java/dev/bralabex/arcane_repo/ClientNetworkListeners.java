package dev.bralabex.arcane_repo;

import dev.bralabex.arcane_repo.network.BlockParticlesPacket;
import dev.bralabex.arcane_repo.util.Particles;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_6019;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class ClientNetworkListeners {
    /**
     * The count range below has both bounds set to this value, so every packet spawns exactly 12
     * particles.
     */
    private static final int BLOCK_PARTICLES = 12;

    public static void registerListeners() {
        // Only particle types that are effects by themselves (no parameters) can be spawned from
        // their type alone. They appear anywhere in the block, standing still.
        ClientPlayNetworking.registerGlobalReceiver(BlockParticlesPacket.ID, (packet, context) -> {
            // field_1687 is null while no world is loaded. A packet that arrives then is dropped
            // without effect.
            class_638 world = context.client().field_1687;

            if (world != null && packet.effect() instanceof class_2394 effect) {
                Particles.spawnParticles(world, class_243.method_24953(packet.pos()), effect, 0.5, 0.5, 0.5,
                        class_6019.method_35017(BLOCK_PARTICLES, BLOCK_PARTICLES), 0d);
            }
        });
    }
}
