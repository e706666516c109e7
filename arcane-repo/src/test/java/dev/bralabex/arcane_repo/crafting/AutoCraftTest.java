package dev.bralabex.arcane_repo.crafting;

import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.ModWorldComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.library.event.CraftFinishEvent;
import dev.bralabex.arcane_repo.library.event.CrafterErrorEvent;
import dev.bralabex.arcane_repo.screen.IndexingScreenHandler;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;

import java.util.List;

import static dev.bralabex.arcane_repo.TestHost.*;
import static dev.bralabex.arcane_repo.crafting.Site.*;
import static org.junit.jupiter.api.Assertions.*;

/** A seated clerk lets the overseer run a confirmed plan across the library's crafters. */
class AutoCraftTest {
    /** Crafter (access point α on the machine's bottom face), overseer with its clerk, and an open indexing screen. */
    static IndexingScreenHandler crafting(Site site) {
        class_1799 crafter = site.crafterBook(stoneFromCobble(0));
        site.host.hold(crafter);
        // Sneaking is on only for this one use on the machine and off again right after, so the
        // later lectern uses are normal clicks.
        site.host.player.method_5660(true);
        site.useOn(MACHINE, class_2350.field_11033);
        site.host.player.method_5660(false);
        // The same stack goes on the lectern after the use on the machine's bottom face, so the
        // access point travels with it.
        site.host.lectern(CRAFTER, crafter);
        site.host.lectern(OVERSEER, site.bound(book(ModItems.LIBRARY_CRAFTER_OVERSEER_PAGE)));
        site.seatClerk();
        IndexingScreenHandler screen = site.openScreen();
        screen.requestCraftPlan(res(STONE, 1), ItemVariant.of(BREAD));
        screen.confirmCraftPlan();
        return screen;
    }

    @Test
    void clerkedOverseerRunsThePlanThroughCrafterAndMachine() {
        try (Site site = new Site(stack(COBBLE, 4), stack(BREAD, 3))) {
            site.host.lectern(MACHINE, book(ModItems.ITEM_STORAGE_PAGE));
            IndexingScreenHandler screen = crafting(site);

            // The crafter pushes the inputs into the machine, pulses it and pins its chunks.
            site.host.tick(2);
            // One stone costs two cobblestone, so two of the four stocked are moved in.
            assertEquals(2, amount(site.machine(), COBBLE));
            assertTrue(site.host.world.method_8320(CRAFTER).method_11654(ArcaneLecternBlock.POWERED));
            assertTrue(ModWorldComponents.PINNED_CHUNKS.get(site.host.world).isPinned(new class_1923(CRAFTER)));

            // The machine works; with the player far away the pinned chunk still ticks and the crafter collects.
            insert(site.machine(), COBBLE, -2);
            insert(site.machine(), STONE, 1);
            // With the player 1000 blocks away, only the pin keeps the crafter's chunk ticking.
            site.host.player.method_5814(1000, 0, 1000);
            site.host.tick(3);
            assertEquals(0, amount(site.machine(), STONE));

            // After the crafter's cooldown the stone is handed back and the library is told.
            site.host.player.method_5814(0.5, 0, 0.5);
            site.host.tick(45);
            assertEquals(1, amount(site.libraryItems(), STONE));
            assertEquals(2, amount(site.libraryItems(), COBBLE));
            // Bread drops from three to two, the food spent on this plan.
            assertEquals(2, amount(site.libraryItems(), BREAD));
            assertFalse(ModItems.LIBRARY_CRAFTER_OVERSEER_PAGE.isBusy((ArcaneLecternBlockEntity) site.host.world.method_8321(OVERSEER)));
            assertEquals(new CraftFinishEvent(node(STONE, 1, -1), CraftFinishEvent.Kind.SUCCESS), screen.notifications.get().getLast());
        }
    }

    @Test
    void failedStartIsReportedAndTheReservationReturns() {
        try (Site site = new Site(stack(COBBLE, 4), stack(BREAD, 3))) {
            // Access point α is a block with no storage: the crafter cannot insert, the plan fails.
            site.host.set(MACHINE, class_2246.field_10340.method_9564());
            IndexingScreenHandler screen = crafting(site);
            site.host.tick(1);
            assertEquals(List.of(new CrafterErrorEvent(CRAFTER, CrafterErrorEvent.Kind.CANNOT_INSERT, 0),
                    new CraftFinishEvent(node(STONE, 1, -1), CraftFinishEvent.Kind.FAILURE)), screen.notifications.get());
            // All four cobblestone are back, so the two reserved for the failed plan returned.
            assertEquals(4, amount(site.libraryItems(), COBBLE));
            assertFalse(ModItems.LIBRARY_CRAFTER_OVERSEER_PAGE.isBusy((ArcaneLecternBlockEntity) site.host.world.method_8321(OVERSEER)));
        }
    }
}
