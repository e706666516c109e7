/*
 * Wire form of a storage-transfer effect: the line endpoints, the point the particles gather
 * around, and the amount moved. `StorageMoveParticles` uses the amount to scale how many particles
 * are drawn per step.
 */
package dev.bralabex.arcane_repo.net;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import net.minecraft.class_243;

public record StorageMoveParticlePacket(class_243 from, class_243 to, class_243 target, long amount) {
    /**
     * Field order here fixes the encoding, with the final reference building the record from the
     * decoded values in that same order.
     */
    public static StructEndec<StorageMoveParticlePacket> ENDEC = StructEndecBuilder.of(
            MinecraftEndecs.VEC3D.fieldOf("from", StorageMoveParticlePacket::from),
            MinecraftEndecs.VEC3D.fieldOf("to", StorageMoveParticlePacket::to),
            MinecraftEndecs.VEC3D.fieldOf("target", StorageMoveParticlePacket::target),
            Endec.LONG.fieldOf("amount", StorageMoveParticlePacket::amount),
            StorageMoveParticlePacket::new
    );
}
