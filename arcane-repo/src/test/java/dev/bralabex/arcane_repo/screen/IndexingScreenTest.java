/*
 * Tests the indexing screen as a client sees it, all through a ScreenSite that holds a library,
 * fills it and opens the screen. The cases cover circles that track storage changes, dragging to
 * pan, clicks that move items between the player and the library, and fuzzy search. They also
 * cover the event log cut to six lines, and the craft button and amount box that reserve recipe
 * inputs until the screen closes. Widgets are found by type from the screen's widget tree and
 * driven through their callbacks or input directly. The server is ticked only where a plan must
 * reach the client handler.
 */
package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.component.RecipesComponent;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.CrafterErrorEvent;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.library.recipe.node.ItemRecipeNode;

import io.wispforest.owo.braid.core.KeyModifiers;
import io.wispforest.owo.braid.widgets.basic.CustomDraw;
import io.wispforest.owo.braid.widgets.basic.MouseArea;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.intents.Interactable;
import io.wispforest.owo.braid.widgets.textinput.EditableText;
import io.wispforest.owo.braid.widgets.textinput.TextBox;
import io.wispforest.owo.braid.widgets.textinput.TextEditingValue;
import io.wispforest.owo.braid.widgets.textinput.TextSelection;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static dev.bralabex.arcane_repo.screen.ScreenSite.circle;
import static dev.bralabex.arcane_repo.screen.ScreenSite.circles;
import static dev.bralabex.arcane_repo.screen.ScreenSite.count;
import static org.junit.jupiter.api.Assertions.*;

/** The indexing screen shows and drives the library. */
class IndexingScreenTest {
    static final class_1792 APPLE = class_1802.field_8279, BREAD = class_1802.field_8229, DIAMOND = class_1802.field_8477, STICK = class_1802.field_8600;
    /**
     * Modifier masks passed to click callbacks to select the ctrl ×8 and shift ×64 amounts.
     */
    static final KeyModifiers SHIFT = new KeyModifiers(1), CTRL = new KeyModifiers(2);

    /** Storage changes while the screen is open reach the client handler and the circles. */
    @Test
    void screenShowsTheLibraryAndFollowsItsChanges() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            site.insert(DIAMOND, 10);
            IndexingScreen screen = site.open();
            assertEquals(List.of("item.minecraft.diamond"), circles(screen));

            site.insert(APPLE, 5);
            // A negative insert removes all 10 diamonds. The resource then leaves both the
            // handler's contents and the circles, and is not kept at zero.
            site.insert(DIAMOND, -10);

            assertEquals(List.of(new Resource<>(VariantType.ITEM, ItemVariant.of(APPLE), 5L)), screen.method_17577().contents.get());
            assertEquals(List.of("item.minecraft.apple"), circles(screen));
        }
    }

    /** Dragging the inventory moves the shared origin, so every circle moves by the drag. */
    @Test
    void draggingPansEveryCircle() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            site.insert(DIAMOND, 1);
            site.insert(APPLE, 1);
            IndexingScreen screen = site.open();
            var apple = circle(screen, APPLE).mounted.instance().computeGlobalPosition();
            var diamond = circle(screen, DIAMOND).mounted.instance().computeGlobalPosition();

            // The click area wrapping a Padding is the pannable inventory. Its drag callback is
            // fed a delta of (10, -4).
            screen.find(MouseArea.class).stream().filter(area -> area.child instanceof Padding).findFirst().orElseThrow()
                    .dragCallback.onDrag(0, 0, 10, -4);

            var appleAfter = circle(screen, APPLE).mounted.instance().computeGlobalPosition();
            var diamondAfter = circle(screen, DIAMOND).mounted.instance().computeGlobalPosition();
            assertEquals(List.of(apple.x() + 10, apple.y() - 4, diamond.x() + 10, diamond.y() - 4),
                    List.of(appleAfter.x(), appleAfter.y(), diamondAfter.x(), diamondAfter.y()));
        }
    }

    /** Left click takes out, right click puts in; ctrl ×8, shift ×64, capped by what there is. */
    @Test
    void circleClicksTakeOutAndPutIn() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            site.insert(DIAMOND, 20);
            IndexingScreen screen = site.open();

            // Button 0 with ctrl takes 8 of the 20 diamonds, leaving 12 stored.
            circle(screen, DIAMOND).clickCallback.onClick(0, 0, 0, CTRL);
            assertEquals(8, count(host.player, DIAMOND));
            assertEquals(12, site.stored(DIAMOND));

            // A plain left click takes a single diamond, so the player has 9.
            circle(screen, DIAMOND).clickCallback.onClick(0, 0, 0, KeyModifiers.NONE);
            assertEquals(9, count(host.player, DIAMOND));

            // Button 1 with shift would put in 64, but the player holds only 9, so all 9 go back
            // and the library returns to 20.
            circle(screen, DIAMOND).clickCallback.onClick(0, 0, 1, SHIFT);
            assertEquals(0, count(host.player, DIAMOND));
            assertEquals(20, site.stored(DIAMOND));
            assertEquals(List.of(new Resource<>(VariantType.ITEM, ItemVariant.of(DIAMOND), 20L)), screen.method_17577().contents.get());
        }
    }

    /** A search orders every resource by fuzzy match (none hidden); Enter or keypad Enter clears it. */
    @Test
    void searchOrdersByFuzzyMatchAndEnterClearsIt() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            // The items are inserted out of alphabetical order, so the listing below shows that
            // the unfiltered order is by name.
            for (class_1792 item : List.of(STICK, DIAMOND, BREAD, APPLE)) site.insert(item, 3);
            IndexingScreen screen = site.open();
            List<String> byName = List.of("item.minecraft.apple", "item.minecraft.bread", "item.minecraft.diamond", "item.minecraft.stick");
            assertEquals(byName, circles(screen));

            EditableText text = screen.find(EditableText.class).getFirst();
            text.input("stik");
            assertEquals("item.minecraft.stick", circles(screen).getFirst());
            // The fuzzy match only reorders the circles, so all four remain.
            assertEquals(4, circles(screen).size());

            assertTrue(screen.find(Interactable.class).getFirst().press(GLFW.GLFW_KEY_ENTER));
            assertEquals("", text.controller.value().text());
            assertEquals(byName, circles(screen));

            text.input("diamnd");
            assertEquals("item.minecraft.diamond", circles(screen).getFirst());
            assertTrue(screen.find(Interactable.class).getFirst().press(GLFW.GLFW_KEY_KP_ENTER));
            assertEquals(byName, circles(screen));
        }
    }

    /** Library events are logged, the last six only; contents changes are not. */
    @Test
    void libraryEventsShowInTheLogLastSix() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            IndexingScreen screen = site.open();
            // Fires seven error events for crafters at x 0 to 6, one more than the log keeps.
            for (int i = 0; i < 7; i++)
                new CrafterErrorEvent(new class_2338(i, 0, 0), CrafterErrorEvent.Kind.OUT_OF_RANGE, 0).fire(site.library.eventManager);
            // A contents change after the events must not add a line, so the count stays at six.
            site.insert(DIAMOND, 1);

            List<IndexingScreen.MessageWidget> lines = screen.find(IndexingScreen.MessageWidget.class);
            assertEquals(6, lines.size());
            // The x 0 event has been pushed out, so the oldest line left is the one for x 1.
            assertEquals("The crafter at 1, 0, 0 cannot reach access point α: it is out of range.", lines.getFirst().text.getString());
            assertEquals(new CrafterErrorEvent(new class_2338(6, 0, 0), CrafterErrorEvent.Kind.OUT_OF_RANGE, 0).displayText().orElseThrow(), lines.getLast().text);
        }
    }

    /** Ctrl-click on the craft button plans eight, typing 7 plans seven; closing returns what the plan reserved. */
    @Test
    void craftButtonAndAmountBoxPlanAndClosingReturnsWhatThePlanHeld() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            site.insert(APPLE, 20);
            breadFromApples(site);
            IndexingScreen screen = site.open();

            // Button 0 with ctrl plans 8 bread at 2 apples each, so 16 of the 20 apples are
            // reserved and 4 stay stored.
            craftButton(screen).clickCallback.onClick(0, 0, 0, CTRL);
            // One tick runs before the client handler's plan and the box text are read.
            host.tick(1);
            // Picks the editable text that shares its controller with the first TextBox, which is
            // the amount box.
            EditableText amount = screen.find(EditableText.class).stream()
                    .filter(text -> text.controller == screen.find(TextBox.class).getFirst().controller).findFirst().orElseThrow();
            assertEquals(List.of(8L, "8"), List.of(planned(screen), amount.controller.value().text()));
            assertEquals(4, site.stored(APPLE));

            amount.input("7");
            host.tick(1);
            assertEquals(List.of(7L, "7"), List.of(planned(screen), amount.controller.value().text()));
            // A plan of 7 bread reserves 14 apples, leaving 6 stored.
            assertEquals(6, site.stored(APPLE));

            // Non-digits after a leading zero are dropped; a letter typed over "12" leaves a caret within
            // the empty box, read as 1; a number too long for a long leaves the plan's amount alone.
            amount.input("0x5");
            host.tick(1);
            assertEquals(List.of(5L, "5"), List.of(planned(screen), amount.controller.value().text()));
            amount.input("12");
            amount.input("a");
            host.tick(1);
            assertEquals(new TextEditingValue("", TextSelection.collapsed(0)), amount.controller.value());
            assertEquals(1L, planned(screen));
            // Twenty digits exceed the nineteen digits of Long.MAX_VALUE, so the plan keeps its
            // amount of 1.
            amount.input("12345678901234567890");
            host.tick(1);
            assertEquals(1L, planned(screen));

            // Closing the screen returns the player to their own inventory handler and puts all 20
            // reserved apples back into storage.
            screen.method_25419();
            assertSame(host.player.field_7498, host.player.field_7512);
            assertEquals(20, site.stored(APPLE));
        }
    }

    /** The amount of the plan the client's handler shows. */
    static long planned(IndexingScreen screen) {
        // orElseThrow fails the caller's test when the client handler holds no plan.
        return screen.method_17577().preparing.get().orElseThrow().output().amount();
    }

    /** A recipe output is listed with a craft button even when the library holds none (and nothing at all). */
    @Test
    void recipeOutputsShowWithACraftButtonWhenNoneIsStored() {
        try (TestHost host = TestHost.start()) {
            ScreenSite site = new ScreenSite(host);
            breadFromApples(site);
            IndexingScreen screen = site.open();

            assertEquals(List.of("item.minecraft.bread"), circles(screen));
            // craftButton already throws if no button is found, so reaching this check means one
            // exists.
            assertNotNull(craftButton(screen));
        }
    }

    /** A crafter bound to the library, on a lectern in its range, that makes 1 bread from 2 apples. */
    static void breadFromApples(ScreenSite site) {
        LibraryRecipe.Builder recipe = new LibraryRecipe.Builder();
        // Two apples in and one bread out, so every planned bread reserves two apples.
        recipe.inputs.add(new ItemRecipeNode(ItemVariant.of(APPLE), 2, 0, false, Optional.empty()));
        recipe.outputs.add(new ItemRecipeNode(ItemVariant.of(BREAD), 1, 0, false, Optional.empty()));
        class_1799 crafter = TestHost.book(ModItems.LIBRARY_CRAFTER_PAGE);
        crafter.method_57379(ModItemComponents.LIBRARY_ID, site.library.id);
        crafter.method_57379(ModItemComponents.RECIPES, new RecipesComponent(List.of(recipe.build())));
        // The crafter book is bound by the library id and carries its recipe in the recipes
        // component, then goes on the site's crafter lectern.
        site.place(ScreenSite.CRAFTER, crafter);
    }

    /** The craft button a craftable circle carries (the only click area drawing itself). */
    static MouseArea craftButton(IndexingScreen screen) {
        // Takes the first click area whose child is a CustomDraw, and throws if the screen has
        // none.
        return screen.find(MouseArea.class).stream().filter(area -> area.child instanceof CustomDraw).findFirst().orElseThrow();
    }
}
