/*
 * Carries a block position and a particle type over the vanilla custom-payload path, identified by
 * the `block_particles` id. `PACKET_CODEC` routes encoding to `writePacket` and decoding to
 * `readPacket`. The two must read and write the same fields in the same order.
 */
package dev.bralabex.arcane_repo.network;

import dev.bralabex.arcane_repo.ArcaneRepository;

import net.minecraft.class_2338;
import net.minecraft.class_2396;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BlockParticlesPacket(class_2338 pos, class_2396<?> effect) implements class_8710 {
    public static final class_8710.class_9154<BlockParticlesPacket> ID = new class_8710.class_9154<>(ArcaneRepository.id("block_particles"));
    /**
     * Both lambdas just delegate, keeping the byte layout defined in one place for each direction.
     */
    public static final class_9139<class_9129, BlockParticlesPacket> PACKET_CODEC = class_8710.method_56484(
            (packet, buf) -> packet.writePacket(buf),
            buf -> readPacket(buf)
    );

    public void writePacket(class_9129 buf) {
        buf.method_10807(pos);
        // `method_29113` returns an Optional, so a particle type with nothing registered makes
        // `orElseThrow` throw `NoSuchElementException` while encoding.
        buf.method_44116(class_7923.field_41180.method_29113(effect).orElseThrow());
    }

    /**
     * Reads the position first, then a key in registry `class_7924.field_41210`, and resolves it
     * through `method_31140`, mirroring `writePacket`.
     */
    public static BlockParticlesPacket readPacket(class_9129 buf) {
        return new BlockParticlesPacket(
                buf.method_10811(),
                class_7923.field_41180.method_31140(buf.method_44112(
                        class_7924.field_41210
                ))
        );
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
