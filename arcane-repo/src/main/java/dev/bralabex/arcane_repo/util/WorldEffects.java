package dev.bralabex.arcane_repo.util;

import com.mojang.datafixers.util.Function3;

import dev.bralabex.arcane_repo.net.ModNetworking;
import dev.bralabex.arcane_repo.network.BlockParticlesPacket;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Helper functions for creating particle and sound effects in the world.
 */
public class WorldEffects {
    /**
     * Half the maximum length of each line particle trail created by {@link WorldEffects#lineParticles}.
     */
    public static final int LINE_SEGMENT_LENGTH = 64;

    /**
     * Creates a world-space line between two points out of particles.
     * See {@link WorldEffects#LINE_SEGMENT_LENGTH}.
     *
     * @param world          The world to put the particles in.
     * @param fromPos        The starting position of the line.
     * @param toPos          The ending position of the line.
     * @param packetFunction A function taking the trail start, trail end, and line end to create the line packet itself, possibly with extra metadata.
     */
    public static void lineParticles(class_3218 world,
                                     class_243 fromPos,
                                     class_243 toPos,
                                     Function3<class_243, class_243, class_243, ? extends Record> packetFunction) {
        double distance = fromPos.method_1022(toPos);

        // Lines shorter than one block send nothing.
        if(distance < 1.0)
            return;

        class_243 difference = toPos.method_1020(fromPos);
        class_243 direction = difference.method_1029();

        // Each trail covers up to half the line, and at most 128 blocks. For example, at distance
        // 100 each trail is 50 long and the two meet in the middle.
        double trailLength = Math.min(distance / 2.0, LINE_SEGMENT_LENGTH * 2.0);
        class_243 fromTrailTarget = fromPos.method_1019(direction.method_1021(trailLength));
        class_243 toTrailSource = toPos.method_1019(direction.method_1021(-trailLength));

        // Two packets go out, one to players within 64 blocks of each end (squared distance below
        // 4096), so either end can be seen without sending the full line to everyone.
        ModNetworking.CHANNEL
                .serverHandle(world.method_18766(p -> p.method_5707(fromPos) < 64*64))
                .send(packetFunction.apply(fromPos, fromTrailTarget, toPos));

        ModNetworking.CHANNEL
                .serverHandle(world.method_18766(p -> p.method_5707(toPos) < 64*64))
                .send(packetFunction.apply(toTrailSource, toPos, toPos));
    }

    /**
     * Causes block break particles to be emitted at the specified position.
     *
     * @param world     The world with this block.
     * @param pos       The position of the block to emit particles from.
     * @param particles The particle effect to emit.
     */
    public static void blockParticles(class_1937 world, class_2338 pos, class_2394 particles) {
        // Only the server sends; a null or client world does nothing, and after this check the
        // cast to a server world holds.
        if(world == null || world.method_8608())
            return;

        for(class_3222 player : PlayerLookup.tracking((class_3218) world, pos))
            ServerPlayNetworking.send(player, new BlockParticlesPacket(pos, particles.method_10295()));
    }

    /**
     * Plays the lectern book placement sound, optionally with particles.
     *
     * @param world     The world to put the sound in.
     * @param pos       The position of the sound.
     * @param pitch     The base pitch of the plonk. The actual sound has a random pitch adjustment applied on top of this.
     * @param particles Whether to also spawn particles at the position.
     */
    public static void lecternPlonk(class_3218 world, class_243 pos, float pitch, boolean particles) {
        world.method_43128(null, pos.method_10216(), pos.method_10214(), pos.method_10215(),
                class_3417.field_26941, class_3419.field_15245,
                0.5f, pitch + world.method_8409().method_43057() * 0.4f);

        if(particles)
            world.method_14199(class_2398.field_22246, pos.method_10216(), pos.method_10214(), pos.method_10215(), 5,
                    0, 0, 0, 0.1);
    }

    /**
     * Spawns a single particle at a point on a circle that moves around it over time.
     *
     * @param tick        The time in ticks.
     * @param world       The world to draw in.
     * @param pos         The position of the circle.
     * @param cycleTicks  The number of ticks a cycle around the circle takes.
     * @param cycleOffset An offset in ticks added to the time.
     * @param radius      The distance of the circle from the center.
     */
    public static void drawParticleCircle(long tick, class_3218 world, class_243 pos, int cycleTicks, int cycleOffset, double radius) {
        // Maps the tick to an angle in radians, repeating every cycleTicks; a cycleTicks of zero
        // makes the modulo throw.
        double animationPos = ((tick + cycleOffset) % cycleTicks) / (double) cycleTicks * Math.PI * 2;
        class_243 particlePos = pos.method_1031(radius * Math.cos(animationPos), 0, radius * Math.sin(animationPos));

        world.method_14199(class_2398.field_11215,
                particlePos.method_10216(), particlePos.method_10214(), particlePos.method_10215(),
                0, 0, 0, 0, 0
        );
    }

    public static void drawParticleCircle(long tick, class_1937 world, class_243 pos, int cycleTicks, int cycleOffset, double radius) {
        // The angle makes one full turn every cycleTicks ticks, and cycleOffset shifts the phase.
        // For example, with cycleTicks 40, offset 10 and tick 20, the angle is 30/40 of 2π. A
        // cycleTicks of 0 throws ArithmeticException.
        double animationPos = (double) ((tick + cycleOffset) % cycleTicks) / cycleTicks * (2 * Math.PI);
        class_243 particlePos = pos.method_1031(radius * Math.cos(animationPos), 0, radius * Math.sin(animationPos));

        world.method_8406(
            class_2398.field_11215,
            particlePos.method_10216(), particlePos.method_10214(), particlePos.method_10215(),
            0d, 0d, 0d
        );
    }
}
