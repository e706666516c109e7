/*
 * Client screen for editing the recipes stored on a lectern's book. Its widget state observes the
 * handler's synced book and resource list, and rebuilds the list of recipe builders from the
 * book's RECIPES component whenever the book changes. Only the first builder in that list is
 * shown. Previous and Next rotate the list, and each edit to inputs or outputs rewrites that
 * builder in place and sends the whole list back through handler.updateRecipes. The Overlay
 * subclass wraps every overlay entry in a z-translated Transform.
 */
package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.braid.widget.crafting.RecipeNodeConfigGridWidget;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.recipe.CrafterAccessPoint;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.pond.OverlayEntryBuilderDuck;

import io.wispforest.owo.braid.core.Alignment;
import io.wispforest.owo.braid.core.Insets;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.Align;
import io.wispforest.owo.braid.widgets.basic.EmptyWidget;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.basic.Panel;
import io.wispforest.owo.braid.widgets.basic.Sized;
import io.wispforest.owo.braid.widgets.basic.Transform;
import io.wispforest.owo.braid.widgets.button.MessageButton;
import io.wispforest.owo.braid.widgets.flex.Column;
import io.wispforest.owo.braid.widgets.flex.Row;
import io.wispforest.owo.braid.widgets.overlay.Overlay;
import io.wispforest.owo.braid.widgets.overlay.OverlayEntry;
import io.wispforest.owo.braid.widgets.overlay.OverlayEntryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1661;
import net.minecraft.class_2561;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public class CrafterConfigScreen extends HandledBraidScreen<CrafterConfigScreenHandler> {
    public CrafterConfigScreen(CrafterConfigScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, new ScreenWidget(handler));
    }

    @Environment(EnvType.CLIENT)
    static class ScreenWidget extends StatefulWidget {
        /**
         * Shared by the state through widget(), which reads its observables and sends edits back
         * through it.
         */
        private final CrafterConfigScreenHandler handler;

        public ScreenWidget(CrafterConfigScreenHandler handler) {
            this.handler = handler;
        }

        public WidgetState<?> createState() {
            return new State();
        }

        @Environment(EnvType.CLIENT)
        static class State extends WidgetState<ScreenWidget> {
            /**
             * Blank book and empty resources until the handler's first observed update arrives.
             */
            private ItemVariant book = ItemVariant.blank();
            private List<Resource<?>> resources = List.of();
            /**
             * Kept mutable because cycleRecipe rotates it in place; its head is the recipe on
             * screen.
             */
            private ArrayList<LibraryRecipe.Builder> recipes = new ArrayList<>();

            @Override
            public void init() {
                // Both observers update fields inside setState so each change triggers a rebuild.
                widget().handler.book.observe(book -> this.setState(() -> {
                    this.book = book;
                    // A book without a RECIPES component yields an empty list, and build then
                    // renders only EmptyWidget. Any book change rebuilds from the component, which
                    // resets the rotation to the component's first recipe.
                    this.recipes = Optional.ofNullable(book.getComponentMap().method_57829(ModItemComponents.RECIPES)).map(comp -> {
                        ArrayList<LibraryRecipe.Builder> recipes = new ArrayList<>();
                        for (LibraryRecipe recipe : comp.recipes()) {
                            recipes.add(recipe.builder());
                        }

                        return recipes;
                    }).orElseGet(ArrayList::new);
                }));
                widget().handler.resources.observe(resources -> this.setState(() -> this.resources = resources));
            }

            @Override
            public Widget build(BuildContext context) {
                // The access point count comes from CRAFTER_IO, is 0 when that component is
                // missing, and is passed to both grids.
                List<CrafterAccessPoint> accessPoints = Optional.ofNullable(book.getComponentMap().method_57829(ModItemComponents.CRAFTER_IO)).map(comp -> comp.accessPoints()).orElse(List.of());

                // The panel exists only while at least one recipe exists, and sits 50 units below
                // the top.
                return getRecipe().map(recipe -> (Widget) new Overlay(new Align(Alignment.TOP, new Column(
                    new Sized(null, 50.0, EmptyWidget.INSTANCE),
                    new Panel(
                        Panel.VANILLA_LIGHT,
                        new Padding(
                            Insets.all(4.0),
                            new Column(
                                new Sized(null, 2.0, EmptyWidget.INSTANCE),
                                List.of(
                                    new RecipeNodeConfigGridWidget(
                                        () -> recipe.inputs,
                                        nodes -> getRecipe().ifPresent(recipe2 -> setState(() -> {
                                            // The callback fetches the current head again at call
                                            // time rather than using the captured recipe. Clearing
                                            // and then adding keeps the same list object, which
                                            // the grid's supplier keeps reading.
                                            recipe2.inputs.clear();
                                            recipe2.inputs.addAll(nodes);

                                            // Sends every recipe, not only the edited one.
                                            updateRecipes();
                                        })),
                                        resources,
                                        accessPoints.size()
                                    ),
                                    new RecipeNodeConfigGridWidget(
                                        () -> recipe.outputs,
                                        nodes -> getRecipe().ifPresent(recipe2 -> setState(() -> {
                                            // Same in-place replacement as for inputs, applied to
                                            // the outputs list.
                                            recipe2.outputs.clear();
                                            recipe2.outputs.addAll(nodes);

                                            updateRecipes();
                                        })),
                                        resources,
                                        accessPoints.size()
                                    ),
                                    new Row(
                                        new MessageButton(class_2561.method_43470("Previous"), () -> cycleRecipe(-1)),
                                        new MessageButton(class_2561.method_43470("Next"), () -> cycleRecipe(1))
                                    )
                                )
                            )
                        )
                    )
                ))) {
                    // The anonymous Overlay exists only to return a custom state that changes how
                    // entries are added.
                    @Override
                    public WidgetState<Overlay> createState() {
                        return new Overlay.State() {
                            @Override
                            public OverlayEntry add(OverlayEntryBuilder builder) {
                                // Every entry's widget is translated by 20 on z through the
                                // OverlayEntryBuilderDuck hook before the normal add runs.
                                return super.add(((OverlayEntryBuilderDuck) builder).arcane_repository$wrapWidget(
                                    widget -> new Transform(new Matrix4f().translate(0, 0, 20), widget)
                                ));
                            }
                        };
                    }
                }).orElse(EmptyWidget.INSTANCE);
            }

            /**
             * The head of the list is the current recipe; an empty list gives empty, so callers
             * must handle its absence.
             */
            private Optional<LibraryRecipe.Builder> getRecipe() {
                if (recipes.size() > 0) {
                    return Optional.of(recipes.getFirst());
                }

                return Optional.empty();
            }

            /**
             * Builds in list order, so the list sent follows the current rotation rather than the
             * book's stored order.
             */
            private void updateRecipes() {
                ArrayList<LibraryRecipe> recipes = new ArrayList<>();
                for (LibraryRecipe.Builder builder : this.recipes) {
                    recipes.add(builder.build());
                }

                widget().handler.updateRecipes(recipes);
            }

            private void cycleRecipe(int distance) {
                // Rotating by -distance moves the next element to the front: with [A,B,C], Next
                // gives [B,C,A] and Previous gives [C,A,B]. An empty or single-element list stays
                // unchanged.
                this.setState(() -> Collections.rotate(recipes, -distance));
            }
        }
    }
}
