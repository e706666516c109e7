/*
 * Tests craft plans asked for from a Site's indexing screen, and the recipe model and storages
 * behind them. Each test builds a library over the given stacks and requests, resizes, feeds,
 * confirms or cancels a plan. It ticks the host once before reading the prepared plan. The checks
 * cover the estimated inputs, outputs and shortfalls, what is reserved out of library storage, and
 * which overseer takes a confirmed plan. Other tests work the model directly: dependency trees
 * with cycles cut, the limiting wrappers items move through, and exact, fuzzy and tag matching of
 * recipe nodes.
 */
package dev.bralabex.arcane_repo.crafting;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.component.RecipesComponent;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.CraftPlan;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.library.recipe.RecipeStorage;
import dev.bralabex.arcane_repo.library.recipe.node.EmptyRecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.ItemRecipeNode;
import dev.bralabex.arcane_repo.screen.IndexingScreenHandler;
import dev.bralabex.arcane_repo.screen.IndexingScreenHandler.PreparedPlan;
import dev.bralabex.arcane_repo.util.ExtractionLimitedStorageWrapper;
import dev.bralabex.arcane_repo.util.InsertionLimitedStorageWrapper;
import dev.bralabex.arcane_repo.util.ResourceDependentStorageWrapper;
import dev.bralabex.arcane_repo.util.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3489;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static dev.bralabex.arcane_repo.TestHost.*;
import static dev.bralabex.arcane_repo.crafting.Site.*;
import static org.junit.jupiter.api.Assertions.*;

/** Craft plans asked for from the indexing screen, and the recipe model they are built from. */
class CraftPlanTest {
    /**
     * Throws if the screen has no prepared plan, so callers tick after a request before reading
     * it.
     */
    static CraftPlan.EstimatedIO io(IndexingScreenHandler screen) {
        return screen.preparing.get().orElseThrow().estimatedIO();
    }

    /**
     * The crafter's recipe turns two cobblestone into one stone, which is where the 2, 4 and 6
     * below come from.
     */
    @Test
    void craftButtonPlansReservesAndFoodAmountAndCancelChangeThePlan() {
        try (Site site = new Site(stack(COBBLE, 4), stack(BREAD, 3))) {
            site.host.lectern(CRAFTER, site.crafterBook(stoneFromCobble(-1)));
            IndexingScreenHandler screen = site.openScreen();

            // With blank food the plan is still built and its inputs reserved, but it cannot be
            // crafted until food is set.
            screen.requestCraftPlan(res(STONE, 1), ItemVariant.blank());
            site.host.tick(1);
            assertEquals(new CraftPlan.EstimatedIO(List.of(res(COBBLE, 2)), List.of(res(STONE, 1)), List.of()), io(screen));
            // Reservation happens at planning time: two of the four cobblestone leave library
            // storage for the plan.
            assertEquals(2, amount(site.libraryItems(), COBBLE));
            assertFalse(screen.preparing.get().get().plan().canBeCrafted());

            // Changing only the food replans without touching the reservation; the plan now
            // carries bread and becomes craftable.
            screen.setCraftPlanFood(ItemVariant.of(BREAD));
            site.host.tick(1);
            PreparedPlan fed = screen.preparing.get().orElseThrow();
            assertEquals(ItemVariant.of(BREAD), fed.plan().food);
            assertTrue(fed.plan().canBeCrafted());

            // Three stones need six cobblestone; the library has four, so two are missing.
            screen.setCraftPlanAmount(3);
            site.host.tick(1);
            assertEquals(new CraftPlan.EstimatedIO(List.of(res(COBBLE, 4)), List.of(res(STONE, 3)), List.of(res(COBBLE, 2))), io(screen));
            // The plan reserves every cobblestone it can find even though it falls short, so the
            // library is left with none.
            assertEquals(0, amount(site.libraryItems(), COBBLE));
            // A shortfall keeps the plan uncraftable even though food is set.
            assertFalse(screen.preparing.get().get().plan().canBeCrafted());

            // Cancelling clears the prepared plan and puts all four reserved cobblestone back.
            screen.cancelCraftPlan();
            site.host.tick(1);
            assertEquals(Optional.empty(), screen.preparing.get());
            assertEquals(4, amount(site.libraryItems(), COBBLE));
        }
    }

    /**
     * Whenever a confirmed plan is refused it stays prepared on the screen; it leaves the screen
     * only when an idle overseer takes it.
     */
    @Test
    void craftGoesOnlyToAnIdleOverseerOfTheLibraryAndLeavesWithIt() {
        try (Site site = new Site(stack(COBBLE, 4), stack(BREAD, 3))) {
            site.host.lectern(CRAFTER, site.crafterBook(stoneFromCobble(-1)));
            IndexingScreenHandler screen = site.openScreen();

            // Nothing provides diamonds: no plan.
            screen.requestCraftPlan(res(class_1802.field_8477, 1), ItemVariant.of(BREAD));
            site.host.tick(1);
            assertEquals(Optional.empty(), screen.preparing.get());

            // No overseer yet: the plan stays on the screen.
            screen.requestCraftPlan(res(STONE, 1), ItemVariant.of(BREAD));
            screen.confirmCraftPlan();
            site.host.tick(1);
            // Confirming with no overseer does not drop the plan.
            assertTrue(screen.preparing.get().isPresent());

            ArcaneLecternBlockEntity overseer = site.host.lectern(OVERSEER, site.bound(book(ModItems.LIBRARY_CRAFTER_OVERSEER_PAGE)));
            // With an idle overseer present, the same confirm succeeds and marks that overseer
            // busy.
            screen.confirmCraftPlan();
            site.host.tick(1);
            assertEquals(Optional.empty(), screen.preparing.get());
            assertTrue(ModItems.LIBRARY_CRAFTER_OVERSEER_PAGE.isBusy(overseer));

            // The only overseer is busy now: a second plan is refused.
            screen.requestCraftPlan(res(STONE, 1), ItemVariant.of(BREAD));
            screen.confirmCraftPlan();
            site.host.tick(1);
            assertTrue(screen.preparing.get().isPresent());
            // The second plan has reserved the remaining two cobblestone, so the library holds
            // none.
            assertEquals(0, amount(site.libraryItems(), COBBLE));

            // The overseer leaves (its book taken): its plan's cobblestone returns, and it gets no more plans.
            site.host.player.method_5660(true);
            site.host.hold(class_1799.field_8037);
            site.host.use(OVERSEER);
            // Only the first plan's two cobblestone come back; the second, still prepared, keeps
            // its own reservation.
            assertEquals(2, amount(site.libraryItems(), COBBLE));
            // No overseer remains, so confirming again keeps the plan on the screen.
            screen.confirmCraftPlan();
            site.host.tick(1);
            assertTrue(screen.preparing.get().isPresent());
        }
    }

    @Test
    void subRecipesCoverShortfallsAndCyclesAreCut() {
        try (Site site = new Site(stack(COBBLE, 4), stack(STONE, 1), stack(BREAD, 1))) {
            // Sticks take one stone and give four; cobblestone from one stick closes the loop from
            // stick to stone to cobblestone and back to stick.
            LibraryRecipe sticks = recipe(List.of(node(STONE, 1, -1)), List.of(node(STICK, 4, -1)));
            LibraryRecipe cobbleFromStick = recipe(List.of(node(STICK, 1, -1)), List.of(node(COBBLE, 1, -1)));
            class_1799 book = site.crafterBook();
            book.method_57379(ModItemComponents.RECIPES, new RecipesComponent(List.of(sticks, stoneFromCobble(-1), cobbleFromStick)));
            site.host.lectern(CRAFTER, book);

            // Sticks need stone, stone needs cobblestone; making cobblestone from sticks would loop, so it is cut.
            LibraryRecipe.Tree tree = LibraryRecipe.Tree.build(site.library, sticks, node(STICK, 1, -1));
            // The first entry of the first dependency list is the stone recipe that serves the
            // stick recipe's stone input.
            assertEquals(stoneFromCobble(-1), tree.deps.get(0).get(0).recipe);
            // The stone recipe's cobblestone input gets an empty candidate list, because the only
            // cobblestone recipe leads back to sticks.
            assertEquals(List.of(List.of()), tree.deps.get(0).get(0).deps);

            // Six sticks: two runs (eight sticks) need two stone; one is stored, one is made from two cobblestone.
            IndexingScreenHandler screen = site.openScreen();
            screen.requestCraftPlan(res(STICK, 1), ItemVariant.of(BREAD));
            site.host.tick(1);
            screen.setCraftPlanAmount(6);
            site.host.tick(1);
            CraftPlan.EstimatedIO io = io(screen);
            // Stored stone and crafted-from cobblestone appear as separate inputs in no fixed
            // order, hence the size and containsAll checks.
            assertEquals(2, io.inputs().size());
            assertTrue(io.inputs().containsAll(List.of(res(STONE, 1), res(COBBLE, 2))));
            assertEquals(List.of(res(STICK, 8)), io.outputs());
            assertEquals(List.of(), io.missing());
        }
    }

    /** The storages a plan's items move through: limits spend only what moved, the empty node uses the type pool, an aborted scatter drops nothing. */
    @Test
    @SuppressWarnings("unchecked")
    void planStoragesCountOnlyWhatMovedAndStays() {
        // An empty Site; only the standalone RecipeStorage and the world are used.
        try (Site site = new Site()) {
            RecipeStorage storage = new RecipeStorage();
            // The empty node's defaulted supplier hands out the ITEM type pool, so the four stone
            // land where getForType reads them.
            insert((Storage<ItemVariant>) storage.defaultedSupplier(EmptyRecipeNode.INSTANCE).apply(VariantType.ITEM), STONE, 4);
            assertEquals(4, amount(storage.getForType(VariantType.ITEM), STONE));

            // Refused cobblestone and missing cobblestone leave the budgets for stone.
            Storage<ItemVariant> stoneOnly = new ResourceDependentStorageWrapper<>(resource -> resource.getItem() == STONE ? storage.getForType(VariantType.ITEM) : Storage.empty());
            InsertionLimitedStorageWrapper<ItemVariant> limitedInsert = new InsertionLimitedStorageWrapper<>(stoneOnly, 3);
            assertTrue(limitedInsert.supportsInsertion());
            // Refused cobblestone moves zero and leaves the budget of three. Stone asks for five,
            // but the limit caps it at three, so the pool goes from four to seven.
            assertEquals(List.of(0L, 3L), List.of(insert(limitedInsert, COBBLE, 3), insert(limitedInsert, STONE, 5)));
            ExtractionLimitedStorageWrapper<ItemVariant> limitedExtract = new ExtractionLimitedStorageWrapper<>(storage.getForType(VariantType.ITEM), 2);
            // No cobblestone is there, so the budget of two stays for stone. Of five stone asked,
            // two are taken, so the pool goes from seven to five.
            assertEquals(List.of(0L, 2L), List.of(insert(limitedExtract, COBBLE, -2), insert(limitedExtract, STONE, -5)));

            // A scatter in a nested transaction that is aborted rolls back and drops nothing, though the outer one commits.
            try (Transaction outer = Transaction.openOuter()) {
                try (Transaction nested = outer.openNested()) {
                    // The scatter reports all five stone; the nested transaction closes without a
                    // commit, so it is aborted.
                    assertEquals(5, StorageUtil.scatter(site.host.world, CONTROLLER, storage.getForType(VariantType.ITEM), resource -> true, 1, nested));
                }
                // Committing the outer transaction keeps nothing from the aborted nested one, so
                // the pool still holds five.
                outer.commit();
            }
            assertEquals(5, amount(storage.getForType(VariantType.ITEM), STONE));
            // No entity of the checked class is in the world, which shows the aborted scatter
            // dropped nothing.
            assertTrue(site.host.world.stand$entities().stream().noneMatch(entity -> entity instanceof class_1542));
        }
    }

    @Test
    void nodesMatchExactlyFuzzilyOrByTag() {
        try (Site site = new Site()) {
            // The same item given an extra component, so its variant differs from the plain one
            // only in components.
            class_1799 named = new class_1799(class_1802.field_8529);
            named.method_57379(class_9334.field_49631, class_2561.method_43470("Notes"));
            // withFuzzy and withTag return altered copies of the exact node; exact itself is
            // unchanged and reused below.
            ItemRecipeNode exact = node(class_1802.field_8529, 1, -1), fuzzy = exact.withFuzzy(true);
            ItemRecipeNode books = exact.withTag(Optional.of(class_3489.field_40108));

            assertTrue(exact.matches(ItemVariant.of(class_1802.field_8529)));
            // Exact matching fails on the extra component; fuzzy matching ignores it.
            assertFalse(exact.matches(ItemVariant.of(named)));
            assertTrue(fuzzy.matches(ItemVariant.of(named)));
            assertTrue(books.matches(ItemVariant.of(class_1802.field_8598)));
            assertFalse(books.matches(ItemVariant.of(class_1802.field_8477)));

            // An exact output serves a tag request it belongs to; a tag output never serves an exact request.
            assertTrue(recipe(List.of(), List.of(exact)).provides(books));
            assertFalse(recipe(List.of(), List.of(books)).provides(exact));
            assertTrue(recipe(List.of(), List.of(fuzzy)).provides(books));
            // providesHowMany sums every output the request matches: the exact outputs of one and
            // two give 3.
            assertEquals(3, recipe(List.of(), List.of(exact, exact.withAmount(2))).providesHowMany(fuzzy));
        }
    }
}
