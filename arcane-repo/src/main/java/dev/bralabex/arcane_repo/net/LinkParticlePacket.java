/*
 * Wire form of a link effect: three positions and a flag saying whether the link is being broken,
 * read on the client by `LinkParticles.drawLine`.
 */
package dev.bralabex.arcane_repo.net;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import net.minecraft.class_243;

public record LinkParticlePacket(class_243 from, class_243 to, class_243 target, boolean isDisconnect) {
    /**
     * The constructor takes its arguments in the same order as the four fields listed here. Adding
     * or reordering a field means changing both.
     */
    public static StructEndec<LinkParticlePacket> ENDEC = StructEndecBuilder.of(
            MinecraftEndecs.VEC3D.fieldOf("from", LinkParticlePacket::from),
            MinecraftEndecs.VEC3D.fieldOf("to", LinkParticlePacket::to),
            MinecraftEndecs.VEC3D.fieldOf("target", LinkParticlePacket::target),
            Endec.BOOLEAN.fieldOf("isDisconnect", LinkParticlePacket::isDisconnect),
            LinkParticlePacket::new
    );
}
