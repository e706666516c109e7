/*
 * Client screen for an indexing library handler that shows stored resources, a log of library
 * events and a search bar, and switches to a crafting-plan view while a plan is being prepared.
 * ScreenWidget's State subscribes in init to the handler's notifications, contents, recipes and
 * preparing observables, and copies each update into its fields through setState, which rebuilds
 * the widget tree. Inventory clicks, buttons and the amount box send their actions back to the
 * handler. The contents and recipes callbacks share the contents list: each merges exact recipe
 * outputs into it with amount 0, so craftable but absent resources still get a slot. LogWidget and
 * MessageWidget render the notification list as a bottom-aligned column of text rows.
 */
package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.braid.state.SearchState;
import dev.bralabex.arcane_repo.braid.widget.LibraryInventoryWidget;
import dev.bralabex.arcane_repo.braid.widget.SearchBarWidget;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.LibraryEvent;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.render.ResourceRenderer;

import io.wispforest.owo.braid.core.Alignment;
import io.wispforest.owo.braid.core.BraidDrawContext;
import io.wispforest.owo.braid.core.Color;
import io.wispforest.owo.braid.core.Insets;
import io.wispforest.owo.braid.core.LayoutAxis;
import io.wispforest.owo.braid.core.Size;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.instance.WidgetTransform;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.StatelessWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.Align;
import io.wispforest.owo.braid.widgets.basic.Box;
import io.wispforest.owo.braid.widgets.basic.Clip;
import io.wispforest.owo.braid.widgets.basic.CustomDraw;
import io.wispforest.owo.braid.widgets.basic.EmptyWidget;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.basic.Panel;
import io.wispforest.owo.braid.widgets.basic.Sized;
import io.wispforest.owo.braid.widgets.basic.Transform;
import io.wispforest.owo.braid.widgets.button.Button;
import io.wispforest.owo.braid.widgets.flex.Column;
import io.wispforest.owo.braid.widgets.flex.CrossAxisAlignment;
import io.wispforest.owo.braid.widgets.flex.Flex;
import io.wispforest.owo.braid.widgets.flex.Flexible;
import io.wispforest.owo.braid.widgets.flex.MainAxisAlignment;
import io.wispforest.owo.braid.widgets.flex.Row;
import io.wispforest.owo.braid.widgets.label.Label;
import io.wispforest.owo.braid.widgets.label.LabelStyle;
import io.wispforest.owo.braid.widgets.sharedstate.SharedState;
import io.wispforest.owo.braid.widgets.textinput.TextBox;
import io.wispforest.owo.braid.widgets.textinput.TextEditingController;
import io.wispforest.owo.braid.widgets.textinput.TextEditingValue;
import io.wispforest.owo.braid.widgets.textinput.TextSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_9334;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public class IndexingScreen extends HandledBraidScreen<IndexingScreenHandler> {
    /**
     * The inventory and title parameters are not passed on; the root widget reads all of its data
     * from the handler.
     */
    public IndexingScreen(IndexingScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, new ScreenWidget(handler));
    }

    @Environment(EnvType.CLIENT)
    static class ScreenWidget extends StatefulWidget {
        /**
         * Source of the observable streams that State subscribes to, and the target of every user
         * action.
         */
        private final IndexingScreenHandler handler;

        public ScreenWidget(IndexingScreenHandler handler) {
            this.handler = handler;
        }

        @Override
        public WidgetState<?> createState() {
            return new State();
        }

        @Environment(EnvType.CLIENT)
        static class State extends WidgetState<ScreenWidget> {
            /**
             * Resources shown in the main grid, including zero-amount entries for exact recipe
             * outputs.
             */
            private List<Resource<?>> contents = List.of();
            /**
             * Latest event list from the handler, passed unchanged to LogWidget on each build.
             */
            private List<LibraryEvent> notifications = List.of();
            /**
             * Kept so that a later contents update can merge the current recipe outputs into the
             * new list.
             */
            private List<LibraryRecipe> recipes = List.of();
            /**
             * When present, build shows the crafting view instead of the library view.
             */
            private Optional<IndexingScreenHandler.PreparedPlan> preparing = Optional.empty();
            /**
             * Shared by the amount TextBox, the preparing observer that writes into it, and the
             * listener that sends its value to the handler.
             */
            private TextEditingController preparingAmount = new TextEditingController();

            @Override
            public void init() {
                this.contents = new ArrayList<>(); // the recipes observer may merge into it before any contents arrive
                this.widget().handler.notifications.observe((notifications) -> this.setState(() -> this.notifications = notifications));

                // A new contents list replaces the old one, so the exact outputs of the known
                // recipes are merged into the incoming list before it is stored; otherwise
                // zero-amount craftable entries would vanish on every contents update.
                this.widget().handler.contents.observe((contents) -> {
                    this.setState(() -> {
                        for (LibraryRecipe recipe : this.recipes)
                            for (RecipeNode<?> output : recipe.outputs)
                                if (output.isExact())
                                    Resource.mergeIn(contents, output.type().variantType(), output.getResource(), 0L);

                        this.contents = contents;
                    });
                });

                // Merges into the stored contents list rather than a copy, so recipes arriving
                // before or after contents both end up as entries in the same list that build
                // reads.
                this.widget().handler.recipes.observe((recipes) -> {
                    this.setState(() -> {
                        this.recipes = recipes;
                        for (LibraryRecipe recipe : recipes)
                            for (RecipeNode<?> output : recipe.outputs)
                                if (output.isExact())
                                    Resource.mergeIn(contents, output.type().variantType(), output.getResource(), 0L);
                    });
                });

                this.widget().handler.preparing.observe((preparing) -> {
                    this.setState(() -> {
                        // The amount box is reset to the plan's amount only when a plan first appears, so a
                        // later plan update does not wipe what the user typed.
                        // (A "1" here would be sent back as the amount, undoing a ctrl-click's 8.)
                        if (this.preparing.isEmpty() && preparing.isPresent()) {
                            String amount = Long.toString(preparing.get().output().amount());
                            this.preparingAmount.setValue(new TextEditingValue(amount, TextSelection.collapsed(amount.length())));
                        }

                        this.preparing = preparing;
                        // Each plan update after the first still rewrites the box with the plan's
                        // amount; the checks below keep the placeholder and the caret sensible.
                        preparing.map((p) -> p.output().amount()).ifPresent((amount) -> {
                            // A blank box already means 1, so writing "1" into it would hide the
                            // placeholder for no change in value.
                            if (amount == 1L && this.preparingAmount.value().text().isBlank())
                                return;

                            TextEditingValue oldText = this.preparingAmount.value();
                            TextEditingValue newText = oldText.withText(Long.toString(amount));

                            // Replacing the text can make it shorter than the old selection; for
                            // example, old text "123" with the caret at 3 becomes "8", and the
                            // selection is clamped to 1 so it stays inside the new text.
                            if (newText.selection().upper() > newText.text().length())
                                newText = newText.withSelection(new TextSelection(
                                        Math.min(newText.selection().start(), newText.text().length()),
                                        Math.min(newText.selection().end(), newText.text().length())
                                ));

                            this.preparingAmount.setValue(newText);
                        });
                    });
                });

                this.preparingAmount.addListener(() -> {
                    // A blank box counts as an amount of 1, matching the "1" placeholder. The
                    // formatter keeps only digits, but a digit string too long for a long leaves
                    // the plan's amount as it was.
                    try {
                        this.widget().handler.setCraftPlanAmount(Long.parseLong(this.preparingAmount.value().text().isBlank() ?
                                "1" : this.preparingAmount.value().text()
                        ));
                    } catch (NumberFormatException ignored) {}
                });
            }

            @Override
            public Widget build(BuildContext context) {
                // SearchState is created here and shared with the search bar and inventory widgets
                // below it. Without a plan, the layout is a stretched vertical flex with the
                // library grid, an 80-unit-tall event log and the search bar at the bottom.
                return new SharedState(SearchState::new, this.preparing
                        .map((it) -> this.buildCraftingScreen(context, it))
                        .orElseGet(() -> new Flex(LayoutAxis.VERTICAL, MainAxisAlignment.END, CrossAxisAlignment.STRETCH, new Widget[] {
                                LibraryInventoryWidget.builder()
                                .addAll(this.contents)
                                .onExtract(this::extract)
                                .onInsert(this::insert)
                                .onCraft(this::craft)
                                .canCraft((constraint) -> this.recipes.stream().anyMatch((recipe) -> recipe.provides(constraint)))
                                .build(),
                                new Sized(null, 80.0, new LogWidget(this.notifications)),
                                new SearchBarWidget()
                        }))
                );
            }

            /**
             * Three columns above a search bar: the estimated inputs and missing resources, the
             * craft controls with the food picker, and the estimated outputs.
             */
            private Widget buildCraftingScreen(BuildContext context, IndexingScreenHandler.PreparedPlan preparing) {
                return new SharedState(SearchState::new, new Flex(LayoutAxis.VERTICAL, MainAxisAlignment.END, CrossAxisAlignment.STRETCH, new Widget[] {
                        new Flexible(new Flex(LayoutAxis.HORIZONTAL, MainAxisAlignment.SPACE_AROUND, CrossAxisAlignment.CENTER, new Widget[] {
                                new Flexible(new Clip(LibraryInventoryWidget.builder()
                                        .addAll(preparing.estimatedIO().inputs())
                                        .addAll(preparing.estimatedIO().missing().stream().<Resource<?>>map((resource) -> resource.withAmount(-resource.amount())).toList())
                                        .formatAmountsWith((variantType, amount) -> {
                                            // A negative amount marks a missing resource; its
                                            // absolute value is shown with the
                                            // class_124.field_1061 formatting, so a missing 3
                                            // shows as 3 styled differently from an input of 3.
                                            if (amount < 0)
                                                return class_2561.method_43470(variantType.formatAmount(-amount)).method_27692(class_124.field_1061);

                                            return class_2561.method_43470(variantType.formatAmount(amount));
                                        })
                                        .build())
                                ),
                                new Flexible(new Column(new Widget[] {
                                        new Align(Alignment.CENTER, new Panel(Panel.VANILLA_LIGHT, new Padding(Insets.all(4), new Column(new Widget[] {
                                                new Row(new Widget[] {
                                                        new Button(preparing.plan().canBeCrafted(), () -> this.widget().handler.confirmCraftPlan(), new Label(class_2561.method_43470("Craft"))),
                                                        new Sized(Size.square(16), new CustomDraw(this::drawFood))
                                                }),
                                                new Sized(null, 2d, EmptyWidget.INSTANCE),
                                                new TextBox(this.preparingAmount, (tbox) -> {
                                                    tbox.singleLine().textShadow(true);
                                                    // Matches the listener in init, which sends 1 when
                                                    // the box is blank.
                                                    tbox.placeholder(class_2561.method_43470("1"));
                                                    tbox.formatter((oldText, newText) -> {
                                                        // Leading zeros are stripped together with every
                                                        // non-digit and the caret is moved to the start; for
                                                        // example "007" becomes "7" and "0a5" becomes "5".
                                                        if (newText.text().startsWith("0"))
                                                            return new TextEditingValue(newText.text().replaceFirst("0+", "").replaceAll("\\D", ""), TextSelection.collapsed(0));

                                                        // Collects only the digit characters of the new
                                                        // text, so "12a3" yields "123".
                                                        String text = "";
                                                        for (int i = 0; i < newText.text().length(); i++) {
                                                            char ch = newText.text().charAt(i);
                                                            if (Character.isDigit(ch)) text += ch;
                                                        }

                                                        // Any non-digit edit is rejected as a whole: the
                                                        // previous value keeps its selection, clamped to the
                                                        // new length, and only its text is replaced with the
                                                        // digits that were filtered out of the new input.
                                                        return text.equals(newText.text()) ? newText : oldText.withText(text).withSelection(new TextSelection(
                                                                Math.min(oldText.selection().start(), text.length()), Math.min(oldText.selection().end(), text.length())));
                                                    });
                                                })
                                        })))),
                                        new Flexible(new Clip(LibraryInventoryWidget.builder()
                                                .addAll(this.contents.stream().filter((resource) -> resource.variantType().equals(VariantType.ITEM) && ((ItemVariant) resource.resource()).getComponentMap().method_57832(class_9334.field_50075)).toList())
                                                .onExtract(this::selectFood)
                                                .onInsert(this::selectFood)
                                                .build()
                                        )),
                                        new Panel(Panel.VANILLA_LIGHT, new Padding(Insets.all(4), new Button(() -> this.widget().handler.cancelCraftPlan(), new Label(class_2561.method_43470("Cancel"))))),
                                })),
                                new Flexible(new Clip(LibraryInventoryWidget.builder() // outputs
                                        .addAll(preparing.estimatedIO().outputs()).build())),
                        })),
                        new SearchBarWidget()
                }));
            }

            /**
             * Only item resources are passed to the handler; extract requests for any other
             * variant type are dropped silently.
             */
            private <T> void extract(VariantType<T> variantType, T resource, long amount) {
                if (VariantType.ITEM.equals(variantType))
                    this.widget().handler.extract(((ItemVariant) resource), amount);
            }

            /**
             * Like extract, ignores every variant type other than items.
             */
            private <T> void insert(VariantType<T> variantType, T resource, long amount) {
                if (VariantType.ITEM.equals(variantType))
                    this.widget().handler.insert(((ItemVariant) resource), amount);
            }

            /**
             * Starts a plan for the requested resource and amount with a blank food item; the food
             * is picked afterwards in the crafting view.
             */
            private <T> void craft(VariantType<T> variantType, T resource, long amount) {
                this.widget().handler.requestCraftPlan(new Resource<>(variantType, resource, amount), ItemVariant.blank());
            }

            /**
             * Used for both click kinds of the food grid, so inserting and extracting there both
             * only change the plan's food.
             */
            private <T> void selectFood(VariantType<T> variantType, T item, long amount) {
                if (VariantType.ITEM.equals(variantType))
                    this.widget().handler.setCraftPlanFood((ItemVariant) item);
            }

            /**
             * Draws nothing when no plan is present; otherwise the 8,8 offset is applied between
             * method_22903 and method_22909 on the context's matrices, so it affects only the food
             * rendered in this 16-unit square.
             */
            private void drawFood(BraidDrawContext ctx, WidgetTransform transform) {
                this.preparing.ifPresent((preparing) -> {
                    class_4587 matrices = ctx.method_51448();
                    matrices.method_22903();
                    matrices.method_46416(8f, 8f, 0f);
                    ResourceRenderer.render(VariantType.ITEM, preparing.plan().food, false, ctx);
                    matrices.method_22909();
                });
            }
        }
    }

    @Environment(EnvType.CLIENT)
    static class LogWidget extends StatefulWidget {
        /**
         * Events in the order the handler sent them; events without display text are skipped when
         * building.
         */
        private final List<LibraryEvent> notifications;

        public LogWidget(List<LibraryEvent> notifications) {
            this.notifications = notifications;
        }

        @Override
        public WidgetState<?> createState() {
            return new State();
        }

        @Environment(EnvType.CLIENT)
        public static class State extends WidgetState<LogWidget> {
            @Override
            public void init() {
            }

            @Override
            public Widget build(BuildContext context) {
                // Events without display text produce no row, so the log can hold fewer rows than
                // there are events.
                ArrayList<MessageWidget> messages = new ArrayList<>();

                for (LibraryEvent notification : this.widget().notifications)
                    notification.displayText().ifPresent((text) -> messages.add(new MessageWidget(text)));

                // The column aligns to its end, so rows sit at the bottom of the 80-unit area
                // given by the parent; the whole log is moved 20 units along z.
                return new Flexible(new Transform(
                        new Matrix4f().translate(0f, 0f, 20f),
                        new Column(MainAxisAlignment.END, CrossAxisAlignment.START, messages)
                ));
            }
        }
    }

    @Environment(EnvType.CLIENT)
    static class MessageWidget extends StatelessWidget {
        /**
         * Text of one log row, shown left-aligned on a background box.
         */
        public final class_2561 text;

        public MessageWidget(class_2561 text) {
            this.text = text;
        }

        @Override
        public Widget build(BuildContext context) {
            // Horizontal padding of 2 keeps rows off the log's edges; inside the box, insets of
            // 1.5, 0.5, 2 and 2 frame the label, and the box color comes from
            // class_310.method_1551().field_1690.method_19344 called with Integer.MIN_VALUE.
            return new Padding(Insets.horizontal(2),
                    new Box(new Color(class_310.method_1551().field_1690.method_19344(Integer.MIN_VALUE)), false,
                            new Padding(Insets.of(1.5, 0.5, 2, 2),
                                    new Align(Alignment.LEFT,
                                            new Label(new LabelStyle(Alignment.LEFT, null, null, true), true, this.text))
                            )
                    )
            );
        }
    }
}
