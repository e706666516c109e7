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

public class WorldEffects {
    public static final int LINE_SEGMENT_LENGTH = 64;

    public static void lineParticles(class_3218 world, class_243 fromPos, class_243 toPos, Function3<class_243, class_243, class_243, ? extends Record> packetBuilder) {
        double distance = fromPos.method_1022(toPos);

        // Endpoints less than one block apart send nothing. This also avoids normalizing a
        // near-zero difference.
        if (distance < 1) return;

        class_243 difference = toPos.method_1020(fromPos);
        class_243 direction = difference.method_1029();
        // Each end gets a trail of half the distance, capped at 128. For example, 50 apart gives
        // 25 and 400 apart gives 128.
        double trailLength = Math.min(distance / 2, LINE_SEGMENT_LENGTH * 2);
        class_243 fromTrailTarget = fromPos.method_1019(direction.method_1021(trailLength));
        class_243 toTrailSource = toPos.method_1019(direction.method_1021(-trailLength));

        // Each packet goes only to players within 64 of its own endpoint, which is a squared
        // distance under 4096. A player near both ends receives both packets.
        ModNetworking.CHANNEL.serverHandle(world.method_18766(player -> player.method_5707(fromPos) < 64 * 64))
            .send(packetBuilder.apply(fromPos, fromTrailTarget, toPos));

        ModNetworking.CHANNEL.serverHandle(world.method_18766(player -> player.method_5707(toPos) < 64 * 64))
            .send(packetBuilder.apply(toTrailSource, toPos, toPos));
    }

    public static void blockParticles(class_1937 world, class_2338 pos, class_2394 effect) {
        // A null world, or one where method_8608 is true, sends nothing. The cast below relies on
        // this check.
        if (world == null || world.method_8608()) return;

        for(class_3222 player : PlayerLookup.tracking((class_3218) world, pos))
            ServerPlayNetworking.send(player, new BlockParticlesPacket(pos, effect.method_10295()));
    }

    public static void lecternPlonk(class_3218 world, class_243 pos, float pitch, boolean particles) {
        world.method_43128(null, pos.method_10216(), pos.method_10214(), pos.method_10215(), class_3417.field_26941, class_3419.field_15245, 0.5f, pitch + world.method_8409().method_43057() * 0.4f);

        if (particles) {
            world.method_14199(
                class_2398.field_22246, pos.method_10216(), pos.method_10214(), pos.method_10215(),
                5, 0.0, 0.0, 0.0, 0.1
            );
        }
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
