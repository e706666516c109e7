/*
 * Draws a set of resources as circles in concentric rings around a center that the user can drag.
 * Builder collects the resources and callbacks and replaces any null argument with a no-op or
 * default. On each build, State keeps an alphabetical ordering cached by search string, or ranks
 * the resources by fuzzy match when SearchState holds a search string. It then places the first
 * one at the center and the rest in rings of growing size. Dragging the mouse area adds the drag
 * deltas to the SearchState offsets soupX and soupY, which moves every circle on the next build.
 */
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

@Environment(value = EnvType.CLIENT)
public class LibraryInventoryWidget extends StatefulWidget {
	/**
	 * Held by reference: build passes the Builder's own list, so the widget and the builder share
	 * one list.
	 */
	private final List<Resource<?>> resources;
	private final ResourceCircleWidget.Callback onExtract;
	private final ResourceCircleWidget.Callback onInsert;
	private final ResourceCircleWidget.Callback onCraft;
	/**
	 * Decides per circle whether the craft callback is offered; circles that fail it get null in
	 * its place.
	 */
	private final Predicate<RecipeNode<?>> canCraft;
	private final BiFunction<VariantType<?>, Long, class_2561> amountFormatter;

	public LibraryInventoryWidget(List<Resource<?>> resources,
								   ResourceCircleWidget.Callback onExtract,
								   ResourceCircleWidget.Callback onInsert,
								   ResourceCircleWidget.Callback onCraft,
								   Predicate<RecipeNode<?>> canCraft,
								   BiFunction<VariantType<?>, Long, class_2561> amountFormatter) {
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

	@Environment(value = EnvType.CLIENT)
	public static class Builder {
		private final List<Resource<?>> resources = new ArrayList<>();
		private ResourceCircleWidget.Callback onExtract = Builder::noop;
		private ResourceCircleWidget.Callback onInsert = Builder::noop;
		private ResourceCircleWidget.Callback onCraft = Builder::noop;
		/**
		 * By default nothing is craftable, so no circle gets a craft callback.
		 */
		private Predicate<RecipeNode<?>> canCraft = constraint -> false;
		private BiFunction<VariantType<?>, Long, class_2561> amountFormatter = Builder::defaultAmountFormatter;

		private Builder() {}

		public Builder addAll(List<Resource<?>> resources) {
			this.resources.addAll(resources);
			return this;
		}

		/**
		 * Null resets to the no-op, so callers can pass an optional callback without checking it.
		 */
		public Builder onExtract(@Nullable ResourceCircleWidget.Callback callback) {
			this.onExtract = callback != null ? callback : Builder::noop;
			return this;
		}

		public Builder onInsert(@Nullable ResourceCircleWidget.Callback callback) {
			this.onInsert = callback != null ? callback : Builder::noop;
			return this;
		}

		public Builder onCraft(@Nullable ResourceCircleWidget.Callback callback) {
			this.onCraft = callback != null ? callback : Builder::noop;
			return this;
		}

		public Builder canCraft(@Nullable Predicate<RecipeNode<?>> predicate) {
			this.canCraft = predicate != null ? predicate : constraint -> false;
			return this;
		}

		public Builder formatAmountsWith(@Nullable BiFunction<VariantType<?>, Long, class_2561> amountFormatter) {
			this.amountFormatter = amountFormatter != null ? amountFormatter : Builder::defaultAmountFormatter;
			return this;
		}

		public LibraryInventoryWidget build() {
			return new LibraryInventoryWidget(resources, onExtract, onInsert, onCraft, canCraft, amountFormatter);
		}

		private static <T> void noop(VariantType<T> variantType, T resource, long amount) {}

		/**
		 * Wraps the variant type's formatAmount text in a component made with
		 * class_2561.method_43470.
		 */
		private static class_2561 defaultAmountFormatter(VariantType<?> variantType, long amount) {
			return class_2561.method_43470(variantType.formatAmount(amount));
		}
	}

	@Environment(value = EnvType.CLIENT)
	public static class State extends WidgetState<LibraryInventoryWidget> {
		/**
		 * Cache of the resources sorted by computeSearchString, used as the order when no search
		 * is active.
		 */
		private List<Resource<?>> defaultOrdering = List.of();

		@Override
		public Widget build(BuildContext context) {
			// The cache is rebuilt only when the size differs or some current resource is missing
			// from it; the same resources in another order reuse the cache, since its order comes
			// from the sort anyway.
			if (defaultOrdering.size() != widget().resources.size() || !defaultOrdering.containsAll(widget().resources)) {
				defaultOrdering = new ArrayList<>(widget().resources);
				Collections.sort(defaultOrdering, Comparator.comparing(Resource::computeSearchString));
			}

			var rootState = SharedState.get(context, RootState.class);
			var searchState = SharedState.get(context, SearchState.class);
			var sorted = getSortedResources(searchState);
			var circles = new ArrayList<Widget>();
			var layer = 0;
			var allPrev = 0;

			// The first resource sits in the center; the rest fill rings of 6, 12, 18, ... around it
			for (int i = 0; i < sorted.size(); i++) {
				Resource resource = sorted.get(i);

				// The first resource becomes the centre circle and is marked as selected.
				// The center circle sits exactly at the drag origin.
				if (layer == 0) {
					// The center circle takes the drag offset as its position unchanged.
					circles.add(new ResourceCircleWidget(
							resource.variantType(), resource.resource(), resource.amount(),
							searchState.soupX, searchState.soupY, true, rootState.mouseX, rootState.mouseY,
							widget().onExtract, widget().onInsert,
							canCraft(resource.variantType(), resource.resource()) ?
									widget().onCraft : null, widget().amountFormatter)
					);

					// allPrev stays 0 here, so ring 1 closes when i reaches 6.
					layer++;
				} else {
					// Ring n holds n*6 circles on a radius of n*24, so the ring size grows along
					// with the radius.
					var layerSize = layer * 6;
					var anglePerIndex = Math.PI * 2 / layerSize;
					// The angle uses the absolute index i, not the index within the ring; this
					// still gives distinct points, since a ring spans exactly layerSize
					// consecutive values of i. For example, ring 2 covers i 7 to 18 in 30-degree
					// steps.
					var angle = i * anglePerIndex;
					circles.add(new ResourceCircleWidget(
									resource.variantType(), resource.resource(), resource.amount(),
									(Math.cos(angle) * layer * 24) + searchState.soupX,
									(Math.sin(angle) * layer * 24) + searchState.soupY,
									false, rootState.mouseX, rootState.mouseY,
									widget().onExtract, widget().onInsert,
									canCraft(resource.variantType(), resource.resource()) ?
											widget().onCraft : null, widget().amountFormatter)
					);

					// Closes a ring once it is full: at i 6, 6 minus 0 equals 6, so allPrev
					// becomes 6 and the layer becomes 2. At i 18, 18 minus 6 equals 12, so allPrev
					// becomes 18 and the layer becomes 3.
					if (i - allPrev == layerSize) {
						allPrev += layerSize;
						layer++;
					}
				}
			}

			return new Flexible(
					new MouseArea(marea -> setup(context, marea), new Padding(Insets.all(5), new Align(Alignment.CENTER,
							new Stack(circles)
					))));
		}

		private <T> boolean canCraft(VariantType<T> variantType, T resource) {
			// Yields false when tryCreate gives no node for this resource, so that circle gets no
			// craft callback.
			return RecipeNode.tryCreate(variantType, resource).map(constraint -> widget().canCraft.test(constraint)).orElse(false);
		}

		private void setup(BuildContext context, MouseArea marea) {
			marea.dragCallback((x, y, deltaX, deltaY) ->
					SharedState.set(context, SearchState.class, state -> state.setState(() -> {
						state.soupX += deltaX;
						state.soupY += deltaY;
					})));
		}

		private List<Resource<?>> getSortedResources(SearchState searchState) {
			if (searchState.searchString.isEmpty()) {
				// With an empty search the cached alphabetical order is returned as is, not a
				// copy.
				return defaultOrdering;
			}

			// A cutoff of 0 keeps every resource, ranked by fuzzy score against its search string.
			// The ranking reads the widget's list, not the cache.
			var fuzzySorted = FuzzySearch.extractSorted(searchState.searchString, widget().resources, Resource::computeSearchString, 0);
			var sorted = new ArrayList<Resource<?>>();

			for (BoundExtractedResult<Resource<?>> result : fuzzySorted) {
				sorted.add(result.getReferent());
			}

			return sorted;
		}
	}
}
