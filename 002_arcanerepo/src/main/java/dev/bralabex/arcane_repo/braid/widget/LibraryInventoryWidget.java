package dev.bralabex.arcane_repo.braid.widget;

import dev.bralabex.arcane_repo.braid.state.RootState;
import dev.bralabex.arcane_repo.braid.state.SearchState;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;

import io.wispforest.owo.braid.core.Alignment;
import io.wispforest.owo.braid.core.Insets;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.Align;
import io.wispforest.owo.braid.widgets.basic.MouseArea;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.flex.Flexible;
import io.wispforest.owo.braid.widgets.sharedstate.SharedState;
import io.wispforest.owo.braid.widgets.stack.Stack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import me.xdrop.fuzzywuzzy.FuzzySearch;
import me.xdrop.fuzzywuzzy.model.BoundExtractedResult;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class LibraryInventoryWidget extends StatefulWidget {
    private final List<Resource<?>> resources;
    private final ResourceCircleWidget.Callback onExtract;
    private final ResourceCircleWidget.Callback onInsert;
    private final ResourceCircleWidget.Callback onCraft;
    private final Predicate<RecipeNode<?>> canCraft;
    private final BiFunction<VariantType<?>, Long, class_2561> amountFormatter;

    public LibraryInventoryWidget(List<Resource<?>> resources, ResourceCircleWidget.Callback onExtract, ResourceCircleWidget.Callback onInsert, ResourceCircleWidget.Callback onCraft, Predicate<RecipeNode<?>> canCraft, BiFunction<VariantType<?>, Long, class_2561> amountFormatter) {
        this.resources = resources;
        this.onExtract = onExtract;
        this.onInsert = onInsert;
        this.onCraft = onCraft;
        this.canCraft = canCraft;
        this.amountFormatter = amountFormatter;
    }

    @Override
    public WidgetState<?> createState() {
        return new State();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Environment(EnvType.CLIENT)
    public static class Builder {
        private final List<Resource<?>> resources = new ArrayList<>();
        /**
         * Callbacks default to no-ops, so the widget can always call them without a null check.
         */
        private ResourceCircleWidget.Callback onExtract = Builder::noop;
        private ResourceCircleWidget.Callback onInsert = Builder::noop;
        private ResourceCircleWidget.Callback onCraft = Builder::noop;
        /**
         * With no predicate given, nothing counts as craftable and no craft buttons are shown.
         */
        private Predicate<RecipeNode<?>> canCraft = constraint -> false;

        private BiFunction<VariantType<?>, Long, class_2561> amountFormatter = Builder::defaultAmountFormatter;

        private Builder() {

        }

        /**
         * Adds to the existing entries, so calling this again appends rather than replaces.
         */
        public Builder addAll(List<Resource<?>> resources) {
            this.resources.addAll(resources);
            return this;
        }

        public Builder onExtract(@Nullable ResourceCircleWidget.Callback callback) {
            this.onExtract = callback == null ? Builder::noop : callback;
            return this;
        }

        public Builder onInsert(@Nullable ResourceCircleWidget.Callback callback) {
            this.onInsert = callback == null ? Builder::noop : callback;
            return this;
        }

        public Builder onCraft(@Nullable ResourceCircleWidget.Callback callback) {
            this.onCraft = callback == null ? Builder::noop : callback;
            return this;
        }

        public Builder canCraft(@Nullable Predicate<RecipeNode<?>> predicate) {
            this.canCraft = predicate == null ? constraint -> false : predicate;
            return this;
        }

        public Builder formatAmountsWith(@Nullable BiFunction<VariantType<?>, Long, class_2561> amountFormatter) {
            this.amountFormatter = amountFormatter == null ? Builder::defaultAmountFormatter : amountFormatter;
            return this;
        }

        public LibraryInventoryWidget build() {
            return new LibraryInventoryWidget(resources, onExtract, onInsert, onCraft, canCraft, amountFormatter);
        }

        private static <T> void noop(VariantType<T> variantType, T resource, long amount) {

        }

        private static class_2561 defaultAmountFormatter(VariantType<?> variantType, long amount) {
            return class_2561.method_43470(variantType.formatAmount(amount));
        }
    }

    @Environment(EnvType.CLIENT)
    public static class State extends WidgetState<LibraryInventoryWidget> {
        /**
         * Cached alphabetical order, used when the search string is empty.
         */
        private List<Resource<?>> defaultOrdering = List.of();

        @Override
        public Widget build(BuildContext context) {
            // The list is re-sorted only when the widget's resources include an entry that is not
            // in the cached list.
            if(!this.defaultOrdering.containsAll(this.widget().resources)) {
                this.defaultOrdering = new ArrayList<>(this.widget().resources);
                Collections.sort(this.defaultOrdering, Comparator.comparing(Resource::computeSearchString));
            }

            RootState rootState = SharedState.get(context, RootState.class);
            SearchState searchState = SharedState.get(context, SearchState.class);
            List<Resource<?>> sorted = this.getSortedResources(searchState);
            ArrayList<Widget> circles = new ArrayList<>();
            int layer = 0;
            int i = 0;

            for(Resource<?> resource : sorted) {
                // The first resource becomes the centre circle and is marked as selected.
                if(layer == 0) {
                    circles.add(
                            new ResourceCircleWidget<>(
                                    resource.variantType(),
                                    resource.resource(),
                                    resource.amount(),
                                    searchState.soupX,
                                    searchState.soupY,
                                    true,
                                    rootState.mouseX,
                                    rootState.mouseY,
                                    this.widget().onExtract,
                                    this.widget().onInsert,
                                    this.canCraft(resource.variantType(), resource.resource()) ? this.widget().onCraft : null,
                                    this.widget().amountFormatter
                            )
                    );

                    layer++;
                } else {
                    // Ring n holds 6n circles, each 24 * n px from the centre. For ring 2 that is
                    // 12 circles at 48 px, spaced 30 degrees apart.
                    int layerSize = layer * 6;
                    double anglePerIndex = 2 * Math.PI / layerSize;
                    double angle = i * anglePerIndex;

                    circles.add(
                            new ResourceCircleWidget<>(
                                    resource.variantType(),
                                    resource.resource(),
                                    resource.amount(),
                                    Math.cos(angle) * layer * 24 + searchState.soupX,
                                    Math.sin(angle) * layer * 24 + searchState.soupY,
                                    false,
                                    rootState.mouseX,
                                    rootState.mouseY,
                                    this.widget().onExtract,
                                    this.widget().onInsert,
                                    this.canCraft(resource.variantType(), resource.resource()) ? this.widget().onCraft : null,
                                    this.widget().amountFormatter
                            )
                    );

                    // the ring is full once it holds layerSize circles (6 + 12 + ... + 6 * layer in total)
                    if(i == 3 * layer * (layer + 1)) {
                        layer++;
                    }
                }

                i++;
            }

            return new Flexible(
                    new MouseArea(
                            area -> this.setup(context, area),
                            new Padding(
                                    Insets.all(5),
                                    new Align(
                                            Alignment.CENTER,
                                            new Stack(circles)
                                    )
                            )
                    )
            );
        }

        /**
         * A resource counts as craftable only if a recipe node can be built for it and the
         * widget's predicate accepts that node. No node means false.
         */
        private <T> boolean canCraft(VariantType<T> variantType, T resource) {
            return RecipeNode.tryCreate(variantType, resource).map(constraint -> this.widget().canCraft.test(constraint)).orElse(false);
        }

        private void setup(BuildContext context, MouseArea marea) {
            // Dragging anywhere in the area pans the cluster through the shared search state.
            marea.dragCallback((x, y, deltaX, deltaY) -> {
                SharedState.set(context, SearchState.class, state -> state.setState(() -> {
                    state.soupX += deltaX;
                    state.soupY += deltaY;
                }));
            });
        }

        /**
         * With a search string, every resource is ranked by fuzzy score. The cutoff of 0 keeps all
         * entries, so nothing is hidden, only reordered.
         */
        private List<Resource<?>> getSortedResources(SearchState searchState) {
            if(searchState.searchString.isEmpty()) {
                return this.defaultOrdering;
            }

            List<BoundExtractedResult<Resource<?>>> fuzzySorted = FuzzySearch.extractSorted(
                    searchState.searchString,
                    this.widget().resources,
                    Resource::computeSearchString,
                    0
            );
            ArrayList<Resource<?>> sorted = new ArrayList<>();

            for(BoundExtractedResult<Resource<?>> result : fuzzySorted) {
                sorted.add(result.getReferent());
            }

            return sorted;
        }
    }
}
