/*
 * Tests how a library is created, widened, persisted and destroyed, using a test host that places
 * lecterns and shelves as a player would. An indexing book on the controller lectern registers a
 * library with the server tracker. Storage books on shelves within reach are counted in the
 * library's item storage, and extender lecterns chained from the controller carry that reach
 * further. Each test starts its own host in try-with-resources, so worlds and trackers are fresh
 * unless a save folder is shared across two starts.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.cca.LibraryTrackerComponent;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.net.LinkParticlePacket;
import dev.bralabex.arcane_repo.net.ModNetworking;
import dev.bralabex.arcane_repo.particle.LinkParticles;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_5455;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static dev.bralabex.arcane_repo.TestHost.*;
import static dev.bralabex.arcane_repo.library.Libraries.*;
import static org.junit.jupiter.api.Assertions.*;

/** Libraries are made by controller lecterns, widened by extenders, and tracked server-wide. */
class LibraryLifecycleTest {
    static final class_2338 CONTROLLER = new class_2338(0, 64, 0);

    /** An extender book bound to the library (as a sneak-use on its controller binds it). */
    static class_1799 extender(Library library) {
        // Only the library id component is set on a plain extender book, so the book is bound
        // without any sneak-use on the controller.
        class_1799 book = book(ModItems.LIBRARY_EXTENDER_PAGE);
        book.method_57379(ModItemComponents.LIBRARY_ID, library.id);
        return book;
    }

    @Test
    void controllerLecternCreatesTracksAndDestroysLibrary() {
        try (TestHost host = TestHost.start()) {
            Library library = newLibrary(host, CONTROLLER);
            UUID id = library.id;
            LibraryTrackerComponent tracker = tracker(host);
            assertEquals(CONTROLLER, library.controller.pos());

            // The shelf stands two blocks along z from the controller, inside its reach, so its 5
            // diamonds must show up again after the reload.
            shelfWithDiamonds(host, new class_2338(0, 64, 2), 5);

            // Saved and loaded into a fresh tracker, the library keeps its controller, index and reach (2 blocks).
            class_2487 nbt = new class_2487();
            tracker.writeToNbt(nbt, class_5455.field_26733);
            // A second tracker over the same server, filled only from the written NBT, so any
            // state that is not serialized would be missing from it.
            LibraryTrackerComponent loaded = new LibraryTrackerComponent(host.server.method_3845(), host.server);
            loaded.readFromNbt(nbt, class_5455.field_26733);
            Library reloaded = loaded.get(id).orElseThrow();
            assertEquals(CONTROLLER, reloaded.controller.pos());
            assertEquals(5, amount(reloaded.getStorage(VariantType.ITEM, null).orElseThrow(), class_1802.field_8477));
            // Both points lie straight along z from the controller at z 0. The point at z 2.5 is
            // within the 2-block reach, and the point at z 3.5 is a block past it.
            assertTrue(loaded.getIfInRange(id, host.world, new class_243(0.5, 64.5, 2.5), false).isPresent());
            assertTrue(loaded.getIfInRange(id, host.world, new class_243(0.5, 64.5, 3.5), false).isEmpty());

            // Taking the book off (sneak, empty hand) destroys the library.
            host.player.method_5660(true);
            host.hold(class_1799.field_8037);
            host.use(CONTROLLER);
            assertTrue(tracker.get(id).isEmpty());
        }
    }

    /** The tracked library and a storage book's items outlive a restart over the same save folder. */
    @Test
    void libraryAndBookStorageOutliveARestart(@TempDir Path save) {
        // Declared outside both try blocks so the id and the book stack from the first run can
        // still be read after the first host closes.
        UUID id;
        class_1799 book;
        try (TestHost host = TestHost.start(save)) {
            id = newLibrary(host, CONTROLLER).id;
            // The stack comes out of shelf slot 0 during the first run, and after the restart it
            // is read through the storage page alone, with no library or shelf involved.
            book = shelfWithDiamonds(host, new class_2338(0, 64, 2), 5).method_5438(0);
        }
        try (TestHost host = TestHost.start(save)) {
            assertEquals(CONTROLLER, tracker(host).get(id).orElseThrow().controller.pos());
            assertEquals(5, amount(ModItems.ITEM_STORAGE_PAGE.getStorage(ItemVariant.of(book)).orElseThrow(), class_1802.field_8477));
        }
    }

    @Test
    void extenderLinksItsLecternAndWidensReachUntilRemoved() {
        try (TestHost host = TestHost.start()) {
            Library library = newLibrary(host, CONTROLLER);
            // The shelf at z 4 is two blocks beyond the controller's reach, and the extender at z
            // 2 is exactly two blocks from each.
            class_2338 shelf = new class_2338(0, 64, 4), extender = new class_2338(0, 64, 2);
            shelfWithDiamonds(host, shelf, 5);
            assertEquals(0, amount(library.getStorage(VariantType.ITEM, null).orElseThrow(), class_1802.field_8477));

            host.lectern(extender, extender(library));
            assertTrue(library.isWithinRange(host.world, shelf, false));
            assertEquals(5, amount(library.getStorage(VariantType.ITEM, null).orElseThrow(), class_1802.field_8477));

            host.player.method_5660(true);
            host.hold(class_1799.field_8037);
            host.use(extender);
            assertFalse(library.isWithinRange(host.world, shelf, false));
            assertEquals(0, amount(library.getStorage(VariantType.ITEM, null).orElseThrow(), class_1802.field_8477));
        }
    }

    @Test
    void unlinkingAnExtenderDropsWhatWasOnlyReachableThroughIt() {
        try (TestHost host = TestHost.start()) {
            Library library = newLibrary(host, CONTROLLER);
            class_2338 near = new class_2338(0, 64, 2), far = new class_2338(0, 64, 10), shelf = new class_2338(0, 64, 12);
            shelfWithDiamonds(host, shelf, 3);
            host.player.method_5814(0.5, 64, 6.5); // within 64 blocks of the lines
            List<LinkParticlePacket> lines = new ArrayList<>();
            // The handler records every link-line packet the client receives and still draws it,
            // so the loop below can inspect the lines each placement sends.
            ModNetworking.CHANNEL.registerClientbound(LinkParticlePacket.class, LinkParticlePacket.ENDEC, (packet, access) -> {
                lines.add(packet);
                LinkParticles.drawLine(packet, access);
            });

            // A chain: controller -> near -> ... -> far, 2 blocks apart; the shelf is only reachable through far.
            // Each extender's link line runs from it to the lectern before it.
            for (int z = 2; z <= 10; z += 2) {
                // The list is cleared before each placement, so the check only sees packets caused
                // by this extender.
                lines.clear();
                host.lectern(new class_2338(0, 64, z), extender(library));
                // These are the block centres of this extender and of the lectern two blocks back.
                // For z 2, the line runs from (0.5, 64.5, 2.5) to the controller's centre at (0.5,
                // 64.5, 0.5).
                class_243 from = new class_243(0.5, 64.5, z + 0.5), to = new class_243(0.5, 64.5, z - 1.5);
                assertTrue(lines.stream().anyMatch(line -> line.from().equals(from) && line.target().equals(to)), "line of " + z + ": " + lines);
            }
            // Extenders now stand at z 2, 4, 6, 8 and 10, and the shelf at z 12 is two blocks past
            // the last one, so its 3 diamonds count.
            assertEquals(3, amount(library.getStorage(VariantType.ITEM, null).orElseThrow(), class_1802.field_8477));

            host.player.method_5660(true);
            host.hold(class_1799.field_8037);
            // Taking the book off the z 2 extender cuts the first link, so the extenders from z 4
            // onward lose their path to the controller.
            host.use(near);
            host.player.method_5660(false);
            assertFalse(library.isWithinRange(host.world, far, true));
            assertEquals(0, amount(library.getStorage(VariantType.ITEM, null).orElseThrow(), class_1802.field_8477));

            // The far extender stays tracked: putting the near one back re-links the whole chain.
            host.lectern(near, extender(library));
            // Only the near extender is placed again, yet the shelf at z 12 comes back into reach,
            // so the extenders at z 4 to z 10 must have stayed tracked.
            assertTrue(library.isWithinRange(host.world, shelf, false));
        }
    }
}
