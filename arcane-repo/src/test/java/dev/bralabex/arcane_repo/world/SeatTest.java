/*
 * Exercises seat blocks in a TestHost world. It covers recolouring a seat with dye, seating the
 * player who clicks or a mob that player leashes, mobs sitting down when they land on a seat, and
 * the clerk link between a seated mob and an upright lectern next to the seat. A mob or player
 * counts as seated when its vehicle is a SeatEntity at the block's centre. Landing is triggered by
 * calling method_9502 on the seat block directly, and the refusal cases check that taken seats,
 * leashed mobs and a lectern that already has a clerk keep their state.
 */
package dev.bralabex.arcane_repo.world;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.custom.SeatBlock;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.entity.SeatEntity;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** Seats, seated mobs and lectern clerks. */
class SeatTest {
    /**
     * LECTERN is a neighbour of SEAT, so a mob seated at SEAT can become the lectern's clerk.
     */
    static final class_2338 SEAT = new class_2338(2, 0, 0), LECTERN = SEAT.method_10078();

    static SeatBlock seat(class_1767 color) {
        // Looks up the registered seat block for one dye colour; the colours are separate blocks,
        // so recolouring replaces the block.
        return ModBlocks.SEATS.get(color);
    }

    @Test
    void dyeRecoloursAndAClickSeatsThePlayerOrItsLeashedMob() {
        try (TestHost host = TestHost.start()) {
            host.set(SEAT, seat(class_1767.field_7952).method_9564());
            host.hold(new class_1799(class_1802.field_8264));
            // Using the seat with a dye in hand swaps it for the seat block of that dye's colour
            // instead of seating the player.
            host.use(SEAT);
            assertSame(seat(class_1767.field_7964), host.world.method_8320(SEAT).method_26204());

            // With an empty hand the same click seats the player.
            host.hold(class_1799.field_8037);
            host.use(SEAT);
            SeatEntity seated = assertInstanceOf(SeatEntity.class, host.player.method_5854());
            // The seat entity sits at the centre of the block in x and z and at the block's base
            // height: (2.5, 0, 0.5) for SEAT.
            assertEquals(new class_243(2.5, 0, 0.5), seated.method_19538());

            class_2338 other = new class_2338(-2, 0, 0);
            // The player gets off first, so the next click tests the leash case rather than a
            // player who is already seated.
            host.player.method_5848();
            host.set(other, seat(class_1767.field_7964).method_9564());
            class_1308 mob = host.mob(new class_2338(0, 0, 3));
            mob.method_5954(host.player, true);
            // Because the player holds the mob on a leash, the click seats the mob at (-1.5, 0,
            // 0.5) and leaves the player standing.
            host.use(other);
            assertNull(host.player.method_5854());
            assertEquals(new class_243(-1.5, 0, 0.5), assertInstanceOf(SeatEntity.class, mob.method_5854()).method_19538());

            // Broken by hand, the seat drops its own item, as its loot table says.
            host.breakBlock(SEAT);
            // Collects item entities within one block of SEAT; exactly one is expected, the item
            // of the recoloured seat.
            List<class_1542> drops = host.world.method_8390(class_1542.class, new class_238(SEAT).method_1014(1), e -> true);
            assertEquals(List.of("arcane_repo:red_seat"), drops.stream().map(e -> class_7923.field_41178.method_10221(e.method_6983().method_7909()).toString()).toList());
        }
    }

    @Test
    void aMobLandingOnAFreeSeatSitsAndClerksTheLecternBeside() {
        try (TestHost host = TestHost.start()) {
            host.set(SEAT, seat(class_1767.field_7952).method_9564());
            host.set(LECTERN, ModBlocks.UPRIGHT_ARCANE_LECTERN.method_9564());
            class_1308 mob = host.mob(SEAT);
            // Calling the landing method directly makes the mob land at once, without waiting for
            // it to fall.
            seat(class_1767.field_7952).method_9502(host.world, mob);

            assertInstanceOf(SeatEntity.class, mob.method_5854());
            // Seating next to the lectern sets HAS_CLERK in its block state and stores SEAT as the
            // clerk position in its block entity.
            assertTrue(host.world.method_8320(LECTERN).method_11654(ArcaneLecternBlock.HAS_CLERK));
            assertEquals(Optional.of(SEAT), ((ArcaneLecternBlockEntity) host.world.method_8321(LECTERN)).getClerkPos());
        }
    }

    @Test
    void takenSeatsLeashedMobsAndClerkedLecternsRefuse() {
        try (TestHost host = TestHost.start()) {
            SeatBlock block = seat(class_1767.field_7952);
            host.set(SEAT, block.method_9564());
            host.set(LECTERN, ModBlocks.UPRIGHT_ARCANE_LECTERN.method_9564());
            class_1308 first = host.mob(SEAT);
            block.method_9502(host.world, first);

            // A second mob on the taken seat bounces instead of sitting.
            class_1308 second = host.mob(SEAT);
            // The downward speed of 1 becomes an upward speed of 0.66 on the taken seat.
            second.method_18800(0, -1, 0);
            block.method_9502(host.world, second);
            assertNull(second.method_5854());
            assertEquals(0.66, second.method_18798().field_1351, 1e-6);

            // A leashed mob does not sit by itself.
            class_2338 free = LECTERN.method_10072();
            host.set(free, block.method_9564());
            class_1308 leashed = host.mob(free);
            leashed.method_5954(host.player, true);
            block.method_9502(host.world, leashed);
            assertNull(leashed.method_5854());

            // The lectern keeps its first clerk when a mob sits on another neighbouring seat.
            leashed.method_5954(null, true);
            block.method_9502(host.world, leashed);
            assertNotNull(leashed.method_5854());
            // The lectern still points at SEAT and not at the newer sitter.
            assertEquals(Optional.of(SEAT), ((ArcaneLecternBlockEntity) host.world.method_8321(LECTERN)).getClerkPos());

            // A click on a mob's seat unseats it; the lectern lets its clerk go and the empty seat entity goes.
            SeatEntity seatEntity = (SeatEntity) first.method_5854();
            host.hold(class_1799.field_8037);
            host.use(SEAT);
            assertNull(first.method_5854());
            // The tick lets the lectern and the seat entity react before the checks; HAS_CLERK
            // ends up false even though leashed still sits on another seat next to the lectern.
            host.tick(1);
            assertFalse(host.world.method_8320(LECTERN).method_11654(ArcaneLecternBlock.HAS_CLERK));
            assertTrue(seatEntity.method_31481());

            // A seat with a player on it refuses a click.
            SeatBlock.sitDown(host.world, SEAT, host.player);
            // The click is not accepted, and the player stays on its seat entity.
            assertFalse(host.use(SEAT).method_23665());
            assertInstanceOf(SeatEntity.class, host.player.method_5854());
        }
    }
}
