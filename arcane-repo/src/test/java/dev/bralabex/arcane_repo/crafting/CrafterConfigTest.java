/*
 * Tests the crafter book's access points and the braid config screen of a crafter lectern. Using
 * the book on a block adds or removes an access point; the book holds a capped number of them, and
 * a lectern refuses the book when a point lies beyond the area radius. The screen is driven by
 * finding widgets in its mounted tree and calling their MouseArea callbacks directly: click
 * presses and releases one area, and pick fills a grid slot with a library resource. Edits reach
 * the lectern's book while the screen is open. They reach the library's recipes only once the
 * screen closes, and until then the crafter's recipes stay out of the library.
 */
package dev.bralabex.arcane_repo.crafting;

import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.braid.widget.ResourceCircleWidget;
import dev.bralabex.arcane_repo.braid.widget.crafting.RecipeNodeConfigGridWidget;
import dev.bralabex.arcane_repo.braid.widget.crafting.node.EmptyRecipeNodeConfigWidget;
import dev.bralabex.arcane_repo.braid.widget.crafting.node.ItemRecipeNodeConfigWidget;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.component.CrafterIOComponent;
import dev.bralabex.arcane_repo.item.component.RecipesComponent;
import dev.bralabex.arcane_repo.library.recipe.CrafterAccessPoint;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import io.wispforest.owo.braid.core.BraidScreen;
import io.wispforest.owo.braid.core.KeyModifiers;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.MouseArea;
import io.wispforest.owo.braid.widgets.button.MessageButton;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3722;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static dev.bralabex.arcane_repo.TestHost.*;
import static dev.bralabex.arcane_repo.crafting.Site.*;
import static org.junit.jupiter.api.Assertions.*;

/** The crafter book's access points and the crafter config screen. */
class CrafterConfigTest {
    /** A left click (press and release) on the first mouse area inside the widget. */
    static void click(Widget widget) {
        // Collects MouseArea widgets in visit order; only the first one found is clicked.
        List<MouseArea> areas = new ArrayList<>();
        widget.mounted.visit(node -> { if (node.widget instanceof MouseArea area) areas.add(area); });
        // The release is called as well as the press, with zero coordinates and no modifiers.
        areas.getFirst().clickCallback.onClick(0, 0, 0, KeyModifiers.NONE);
        areas.getFirst().releaseCallback.onClick(0, 0, 0, KeyModifiers.NONE);
    }

    /** Selects a grid's last (free) slot and picks the item from the library list the selector opens. */
    static void pick(BraidScreen screen, int grid, String item) {
        List<Widget> slots = new ArrayList<>();
        // The grid's slots are its MouseArea widgets in visit order, and the last is taken to be
        // the free one.
        screen.find(RecipeNodeConfigGridWidget.class).get(grid).mounted.visit(node -> { if (node.widget instanceof MouseArea) slots.add(node.widget); });
        click(slots.getLast());
        // Clicking the empty-node widget opens the selector. The first resource circle whose key
        // text contains item is picked, and the call throws if none does.
        click(screen.find(EmptyRecipeNodeConfigWidget.class).getFirst());
        click(screen.find(ResourceCircleWidget.class).stream().filter(c -> c.key.value().contains(item)).findFirst().orElseThrow());
    }

    @Test
    void bookMarksAndUnmarksAccessPointsAndLecternsRefuseFarOnes() {
        try (Site site = new Site()) {
            class_2338 block = new class_2338(5, 1, 5);
            site.host.set(block, class_2246.field_10340.method_9564());
            class_1799 book = site.host.hold(book(ModItems.LIBRARY_CRAFTER_PAGE));
            // Using the book on the block's top face records that block and face.
            site.host.use(block);
            assertEquals(List.of(new CrafterAccessPoint(block, class_2350.field_11036)), book.method_57824(ModItemComponents.CRAFTER_IO).accessPoints());
            // Using it again on the same point removes it, so marking toggles.
            site.host.use(block);
            assertEquals(List.of(), book.method_57824(ModItemComponents.CRAFTER_IO).accessPoints());

            // At most 24 access points.
            book.method_57379(ModItemComponents.CRAFTER_IO, new CrafterIOComponent(Collections.nCopies(24, new CrafterAccessPoint(block.method_10084(), class_2350.field_11036))));
            // The book already holds 24 points, so this use adds nothing and returns the result
            // checked here.
            assertEquals(class_1269.field_5814, site.host.use(block));
            assertEquals(24, book.method_57824(ModItemComponents.CRAFTER_IO).accessPoints().size());

            // A point beyond the area radius (8) keeps the book off the lectern.
            book.method_57379(ModItemComponents.CRAFTER_IO, new CrafterIOComponent(List.of(new CrafterAccessPoint(new class_2338(-1, 1, 9), class_2350.field_11036))));
            // The point at (-1, 1, 9) is beyond radius 8, so the lectern does not take the book
            // and the held stack keeps its count of one.
            assertInstanceOf(class_3722.class, site.host.lectern(CRAFTER, book));
            assertEquals(1, book.method_7947());
        }
    }

    @Test
    void configScreenLocksTheCrafterAndItsEditsReachTheLibraryOnClose() {
        try (Site site = new Site(stack(COBBLE, 4), stack(STONE, 1), stack(BREAD, 1))) {
            // The book starts with two recipes, and the second, LibraryRecipe.DEFAULT, is the
            // empty one the screen edits.
            class_1799 book = site.crafterBook(stoneFromCobble(-1), LibraryRecipe.DEFAULT);
            ArcaneLecternBlockEntity lectern = site.host.lectern(CRAFTER, book);
            site.host.player.method_5814(-1.5, 1, 0.5);
            site.openScreen();
            // The config screen is read back as the client's current screen.
            BraidScreen screen = (BraidScreen) site.host.client.field_1755;

            // Locked: its recipes leave the library and sneak-taking the book fails.
            assertEquals(List.of(), site.library.getRecipes());
            site.host.player.method_5660(true);
            site.host.hold(class_1799.field_8037);
            site.host.use(CRAFTER);
            site.host.player.method_5660(false);
            // HAS_BOOK still being true shows the sneak-take with an empty hand was refused.
            assertTrue(site.host.world.method_8320(CRAFTER).method_11654(ArcaneLecternBlock.HAS_BOOK));

            // "Next" shows the second (empty) recipe: bread in, one stone out, then scrolled up to two stones.
            screen.find(MessageButton.class).stream().filter(b -> b.message.getString().equals("Next")).findFirst().orElseThrow().click();
            // Grid 0 holds inputs and grid 1 outputs, as the recipe built below shows: bread in,
            // stone out.
            pick(screen, 0, "minecraft.bread'");
            pick(screen, 1, "minecraft.stone'");
            List<MouseArea> scrollable = new ArrayList<>();
            screen.find(ItemRecipeNodeConfigWidget.class).getLast().mounted.visit(node -> {
                if (node.widget instanceof MouseArea area && area.scrollCallback != null) scrollable.add(area);
            });
            // One scroll step on the output node's first scrollable area raises its amount from
            // one to two.
            scrollable.getFirst().scrollCallback.onScroll(0, 1);
            LibraryRecipe made = recipe(List.of(node(BREAD, 1, -1)), List.of(node(STONE, 2, -1)));
            // The book holds the edit while the screen is still open: the edited recipe comes
            // before stoneFromCobble, and DEFAULT is gone.
            assertEquals(new RecipesComponent(List.of(made, stoneFromCobble(-1))), lectern.getBook().method_57824(ModItemComponents.RECIPES));

            // Closing the screen unlocks the crafter, after which both recipes are in the library.
            site.host.client.field_1724.method_7346();
            assertEquals(2, site.library.getRecipes().size());
            assertEquals(1, site.library.getRecipes(made).size());
        }
    }
}
