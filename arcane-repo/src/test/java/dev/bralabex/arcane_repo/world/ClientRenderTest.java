package dev.bralabex.arcane_repo.world;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.entity.UprightArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.util.ModifiedChiseledBookshelfBlockEntity;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_638;
import net.minecraft.class_7716;
import net.minecraft.class_827;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** What the client renderers work out before they draw (nothing is drawn here). */
class ClientRenderTest {
    /** A draw context keeping where sprites go and how often the item renderer flushes. */
    static class Recorder extends OwoUIDrawContext {
        final List<String> sprites = new ArrayList<>();
        int flushes;

        @Override
        public void method_52706(class_2960 texture, int x, int y, int width, int height) {
            // Only the texture path and the top-left corner are kept; width and height are
            // dropped.
            sprites.add(texture.method_12832() + "@" + x + "," + y);
        }

        @Override
        public void method_51452() {
            flushes++;
        }
    }

    @Test
    void bookshelfRendererTracksTheTargetedSlotAndFadesIn() {
        try (TestHost host = TestHost.start()) {
            class_2338 pos = new class_2338(0, 1, 3);
            host.set(pos, class_2246.field_40276.method_9564());
            class_7716 shelf = (class_7716) host.world.method_8321(pos);
            // Slot 4 holds a stack so the targeted slot is not empty.
            shelf.method_5447(4, new class_1799(class_1802.field_8529));
            @SuppressWarnings("unchecked")
            class_827<class_7716> renderer = ((class_5614<class_7716>) class_5616.FACTORIES.get(class_2591.field_40329)).create(new class_5614.class_5615());

            // The crosshair on the middle of the lower row of the north face: slot 4.
            host.client.field_1765 = new class_3965(new class_243(0.5, 1.25, 3), class_2350.field_11043, pos, false);
            // The first frame on a slot records it with elapsed time 0, and each later frame on
            // the same slot adds 0.1.
            renderer.method_3569(shelf, 0, new class_4587(), new class_4597.class_4598(), 0, 0);
            ModifiedChiseledBookshelfBlockEntity state = (ModifiedChiseledBookshelfBlockEntity) shelf;
            assertEquals(4, state.getLastSlot());
            assertEquals(0, state.getElapsed(), 1e-6);
            renderer.method_3569(shelf, 0, new class_4587(), new class_4597.class_4598(), 0, 0);
            assertEquals(0.1, state.getElapsed(), 1e-6);

            // The left column of the upper row, seen from the front, is slot 0; another face is no slot.
            host.client.field_1765 = new class_3965(new class_243(0.9, 1.75, 3), class_2350.field_11043, pos, false);
            // Seen from the north, larger x lies on the viewer's left, so x 0.9 is the first
            // column and y 1.75 the upper half of block y 1.
            renderer.method_3569(shelf, 0, new class_4587(), new class_4597.class_4598(), 0, 0);
            assertEquals(0, state.getLastSlot());
            host.client.field_1765 = new class_3965(new class_243(0.5, 1.25, 4), class_2350.field_11035, pos, false);
            renderer.method_3569(shelf, 0, new class_4587(), new class_4597.class_4598(), 0, 0);
            assertEquals(-1, state.getLastSlot());
        }
    }

    @Test
    void uprightLecternBookTurnsTheShortWayTowardsANearbyPlayer() {
        try (TestHost host = TestHost.start()) {
            class_638 world = host.client.field_1687;
            class_2338 pos = new class_2338(0, 0, 0);
            // Placed on the client world with HAS_BOOK set, since the book's turning is worked out
            // client-side.
            world.method_8501(pos, ModBlocks.UPRIGHT_ARCANE_LECTERN.method_9564().method_11657(ArcaneLecternBlock.HAS_BOOK, true));
            var lectern = (UprightArcaneLecternBlockEntity) world.method_8321(pos);
            // North-facing: angles are measured from east. The player stands at atan2(-1.5, 0.3) ≈ -1.37 rad,
            // which is 0.197 rad past east going the short way round (not -6.09, clamped to -0.4).
            world.method_8649(host.client.field_1724);
            host.client.field_1724.method_5814(0.8, 0, -1.0);
            host.tick(1);
            assertEquals(Math.atan(0.2), lectern.bookRotationTarget, 1e-5);
            // The rotation trails the target by one tick and moves a tenth of the way per tick:
            // 0.197 × 0.1 ≈ 0.0197 from 0.
            host.tick(1);
            assertEquals(Math.atan(0.2) * 0.1, lectern.bookRotation, 1e-5);

            // Out of reach, the book turns back to face ahead.
            host.client.field_1724.method_5814(0.5, 0, 5);
            host.tick(1);
            assertEquals(0, lectern.bookRotationTarget);
        }
    }

    @Test
    void previewCirclesFillTheCentreThenTheFirstRing() {
        try (TestHost host = TestHost.start()) {
            Recorder ctx = new Recorder();
            // Four items: one fills the centre circle and three start the ring.
            StorageTooltipTest.preview(StorageTooltipTest.book(class_1802.field_8600, class_1802.field_8477, class_1802.field_8279, class_1802.field_8229))
                    .method_32666(host.client.field_1772, 10, 20, ctx);

            // Size 64 at (10, 20): centre (42, 52); the ring is 24 px out, every 60 degrees from the right.
            assertEquals(List.of("circle@34,44", "circle@58,44", "circle@46,65", "circle@22,65"), ctx.sprites);
            // Each item went through the registered item renderer.
            assertEquals(4, ctx.flushes);
        }
    }
}
