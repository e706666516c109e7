/*
 * Checks that WorldEffects calls made on the server reach the test client as particle packets and
 * turn into particle spawn requests there. A ClientWorld subclass is installed as the client's
 * world and records each request as a Particle instead of drawing it, so the tests can check type,
 * position and velocity in the order they arrive. The line tests send between FROM and TO, four
 * blocks apart on x, using packet factories for links and storage moves. Other tests cover block
 * particles, very short lines and a player standing far away.
 */
package dev.bralabex.arcane_repo.world;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.net.LinkParticlePacket;
import dev.bralabex.arcane_repo.net.StorageMoveParticlePacket;
import dev.bralabex.arcane_repo.util.WorldEffects;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_638;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Particle packets reach the client and become particles there. */
class ParticlePacketTest {
    /**
     * One recorded spawn request: its effect, its starting position and its velocity.
     */
    record Particle(class_2394 type, class_243 pos, class_243 velocity) {}

    /** The client world, keeping the particles the client code asks for. */
    static class ClientWorld extends class_638 {
        final List<Particle> particles = new ArrayList<>();

        @Override
        public void method_8466(class_2394 effect, boolean always, double x, double y, double z, double vx, double vy, double vz) {
            particles.add(new Particle(effect, new class_243(x, y, z), new class_243(vx, vy, vz)));
        }

        @Override
        public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
            // Passes false so that requests made through this overload are recorded the same way.
            method_8466(effect, false, x, y, z, vx, vy, vz);
        }
    }

    /**
     * FROM and TO differ only in x, by 4 blocks, so expected line points can be checked on x
     * alone.
     */
    static final class_243 FROM = new class_243(0.5, 1, 0.5), TO = new class_243(4.5, 1, 0.5);

    static ClientWorld clientWorld(TestHost host) {
        ClientWorld world = new ClientWorld();
        // The recorder replaces the client's world before any effect is sent, so the particles the
        // client spawns are recorded.
        host.client.field_1687 = world;
        return world;
    }

    @Test
    void linkLineBecomesParticlesEveryEighthOfABlock() {
        try (TestHost host = TestHost.start()) {
            ClientWorld client = clientWorld(host);
            // The factory builds one link packet from its three arguments, with the last flag
            // false.
            WorldEffects.lineParticles(host.world, FROM, TO, (a, b, c) -> new LinkParticlePacket(a, b, c, false));

            // Two trails of 2 blocks each, 8 particles a block, from FROM up to TO.
            assertEquals(32, client.particles.size());
            for (int i = 0; i < 32; i++) {
                Particle p = client.particles.get(i);
                assertSame(class_2398.field_11215, p.type());
                // Particles arrive in order along the line: i = 8 is at x 0.5 + 8 x 0.125 = 1.5,
                // and the last one, i = 31, is at 4.375, just short of TO.
                assertEquals(0.5 + i * 0.125, p.pos().field_1352, 1e-6);
                // The height only has to be within 0.125 of 1, which allows for a small vertical
                // offset.
                assertEquals(1, p.pos().field_1351, 0.125);
                assertEquals(0.5, p.pos().field_1350, 1e-6);
            }
        }
    }

    @Test
    void storageMoveLineSendsParticlesFromTheTargetTowardsTheLine() {
        try (TestHost host = TestHost.start()) {
            ClientWorld client = clientWorld(host);
            // This factory passes 100 as the packet's last argument, and that value sets how many
            // particles each line point gets.
            WorldEffects.lineParticles(host.world, FROM, TO, (a, b, c) -> new StorageMoveParticlePacket(a, b, c, 100));

            // 32 line points, ln(100) rounded up = 5 particles each, all leaving the lifted target.
            assertEquals(160, client.particles.size());
            // Every particle starts at TO raised by 0.75, which is (4.5, 1.75, 0.5).
            class_243 target = TO.method_1031(0, 0.75, 0);
            for (int i = 0; i < 160; i++) {
                Particle p = client.particles.get(i);
                assertEquals(target, p.pos());
                // Integer division groups the particles five to a line point: i = 7 belongs to
                // point 1 at x 0.625, so its velocity should be near (0.625 - 4.5, 1 - 1.75, 0) =
                // (-3.875, -0.75, 0).
                class_243 toLinePoint = new class_243(0.5 + (i / 5) * 0.125, 1, 0.5).method_1020(target);
                // Only x and y are compared, each within 0.5.
                assertEquals(toLinePoint.field_1352, p.velocity().field_1352, 0.5);
                assertEquals(toLinePoint.field_1351, p.velocity().field_1351, 0.5);
            }
        }
    }

    @Test
    void blockParticlesReachTheTrackingPlayer() {
        try (TestHost host = TestHost.start()) {
            ClientWorld client = clientWorld(host);
            class_2338 pos = new class_2338(3, 4, 5);
            WorldEffects.blockParticles(host.world, pos, class_2398.field_22246);

            // One block gives twelve particles, and each one floors back to the same position (3,
            // 4, 5).
            assertEquals(12, client.particles.size());
            for (Particle p : client.particles) {
                assertSame(class_2398.field_22246, p.type());
                assertEquals(pos, class_2338.method_49638(p.pos()));
            }
        }
    }

    @Test
    void shortLinesFarEndsAndDisconnectsDiffer() {
        try (TestHost host = TestHost.start()) {
            ClientWorld client = clientWorld(host);
            // A line only 0.9 blocks long gives no particles at all.
            WorldEffects.lineParticles(host.world, FROM, FROM.method_1031(0.9, 0, 0), (a, b, c) -> new LinkParticlePacket(a, b, c, false));
            assertTrue(client.particles.isEmpty());

            // The player stands at the far end only: it gets that end's trail, of the disconnect kind.
            class_243 far = FROM.method_1031(100, 0, 0);
            // Where the player stands decides which trail's packet reaches the client.
            host.player.method_33574(far);
            WorldEffects.lineParticles(host.world, FROM, far, (a, b, c) -> new LinkParticlePacket(a, b, c, true));
            // The far half is 50 blocks at 8 particles a block, so 400 particles, all at or beyond
            // the midpoint x of 50.5 and of a different type from a connected link.
            assertEquals(400, client.particles.size());
            for (Particle p : client.particles) {
                assertSame(class_2398.field_22247, p.type());
                assertTrue(p.pos().field_1352 >= 50.5 - 1e-6);
            }
        }
    }
}
