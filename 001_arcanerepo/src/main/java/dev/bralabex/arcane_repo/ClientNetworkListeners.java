package dev.bralabex.arcane_repo;

import dev.bralabex.arcane_repo.network.BlockParticlesPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class ClientNetworkListeners {
    private static final int BLOCK_PARTICLES = 12;

    public static void registerListeners() {
        // Only particle types that are effects by themselves (no parameters) can be spawned from
        // their type alone.
        ClientPlayNetworking.registerGlobalReceiver(BlockParticlesPacket.ID, (packet, context) -> {
            class_638 world = context.client().field_1687;

            if (world != null && packet.effect() instanceof class_2394 effect) {
                class_2338 pos = packet.pos();

                for (int i = 0; i < BLOCK_PARTICLES; i++) {
                    world.method_8406(
                            effect,
                            pos.method_10263() + world.field_9229.method_43058(),
                            pos.method_10264() + world.field_9229.method_43058(),
                            pos.method_10260() + world.field_9229.method_43058(),
                            0d, 0d, 0d
                    );
                }
            }
        });
    }
}
