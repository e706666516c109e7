/*
 * Builds an editable six-column grid of recipe-node slots over a node list reached through a
 * getter and setter. An EmptyRecipeNode is appended so a blank slot is always offered at the end,
 * and the row is padded with empty cells. Each slot draws its node's resource icon and amount, and
 * a left click toggles its selection in a SelectionState shared by all slots of the grid. The
 * selected slot opens an overlay panel that edits the node. Edits go back through a per-slot
 * setter that copies the list and replaces one index.
 */
package dev.bralabex.arcane_repo.braid.widget.crafting;

import dev.bralabex.arcane_repo.braid.widget.crafting.node.RecipeNodeConfigWidget;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.recipe.node.EmptyRecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.render.ResourceRenderer;

import io.wispforest.owo.braid.core.BraidDrawContext;
import io.wispforest.owo.braid.core.Constraints;
import io.wispforest.owo.braid.core.Insets;
import io.wispforest.owo.braid.core.KeyModifiers;
import io.wispforest.owo.braid.core.LayoutAxis;
import io.wispforest.owo.braid.core.RelativePosition;
import io.wispforest.owo.braid.core.Size;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.instance.WidgetTransform;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.StatelessWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.Constrain;
import io.wispforest.owo.braid.widgets.basic.CustomDraw;
import io.wispforest.owo.braid.widgets.basic.EmptyWidget;
import io.wispforest.owo.braid.widgets.basic.MouseArea;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.basic.Panel;
import io.wispforest.owo.braid.widgets.basic.Sized;
import io.wispforest.owo.braid.widgets.grid.Grid;
import io.wispforest.owo.braid.widgets.overlay.Overlay;
import io.wispforest.owo.braid.widgets.overlay.OverlayEntry;
import io.wispforest.owo.braid.widgets.overlay.OverlayEntryBuilder;
import io.wispforest.owo.braid.widgets.sharedstate.ShareableState;
import io.wispforest.owo.braid.widgets.sharedstate.SharedState;
import io.wispforest.owo.ui.core.OwoUIDrawContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class RecipeNodeConfigGridWidget extends StatelessWidget {
	/**
	 * Each slot is 24 square, so the grid is 144 wide.
	 */
	private static final double SLOT_SIZE = 24;
	private final Supplier<List<RecipeNode<?>>> getter;
	private final Consumer<List<RecipeNode<?>>> setter;
	private final List<Resource<?>> resources;
	private final int accessPoints;

	public RecipeNodeConfigGridWidget(Supplier<List<RecipeNode<?>>> getter, Consumer<List<RecipeNode<?>>> setter, List<Resource<?>> resources, int accessPoints) {
		this.getter = getter;
		this.setter = setter;
		this.resources = resources;
		this.accessPoints = accessPoints;
	}

	@Override
	public Widget build(BuildContext context) {
		// The getter's list must accept add, because the sentinel is appended to it in place.
		List<RecipeNode<?>> nodes = getter.get();
		RecipeNode<?> last = nodes.isEmpty() ? null : nodes.getLast();
		ArrayList<Widget> slots = new ArrayList<>();

		// Compared by identity, so any other node in the last position gets an EmptyRecipeNode
		// added after it. Example: [A, B] becomes [A, B, EMPTY], while [A, EMPTY] is left
		// unchanged.
		if(last == null || last != EmptyRecipeNode.INSTANCE) {
			nodes.add(EmptyRecipeNode.INSTANCE);
		}

		for(int i = 0; i < nodes.size(); i++) {
			// Fixed copy of the index for the lambdas. Those lambdas re-read the getter on each
			// call, so they see the latest list, provided it still has index j.
			int j = i;
			slots.add(new SlotWidget(
				i,
				() -> this.getter.get().get(j),
				(RecipeNode<?> newNode) -> {
					// Copies first so the list the getter returns is not changed; the setter
					// receives a new list with only index j replaced.
					ArrayList<RecipeNode<?>> newNodes = new ArrayList<>(this.getter.get());
					newNodes.set(j, newNode);

					this.setter.accept(newNodes);
				}
			));
		}

		// Pads to full rows: three slots get three EmptyWidgets, and an empty list becomes one
		// sentinel slot plus five padding cells.
		while(slots.size() % 6 != 0) {
			slots.add(EmptyWidget.INSTANCE);
		}

		// A new SelectionState per grid, so selection and the open overlay are shared only among
		// these slots.
		return new SharedState<>(
			SelectionState::new,
			new Constrain(
				Constraints.only(
					SLOT_SIZE * 6,
					SLOT_SIZE,
					SLOT_SIZE * 6,
					null
				),
				new Grid(
					LayoutAxis.VERTICAL,
					6,
					Grid.CellFit.tight(),
					slots
				)
			)
		);
	}

	@Environment(EnvType.CLIENT)
	public static class SelectionState extends ShareableState {
		/**
		 * -1 means no slot is selected; otherwise it is the index of the selected slot.
		 */
		public int selectedNode = -1;
		@Nullable
		public OverlayEntry overlay;
	}

	@Environment(EnvType.CLIENT)
	class SlotWidget extends StatefulWidget {
		private final int index;
		private final Supplier<RecipeNode<?>> getter;
		private final Consumer<RecipeNode<?>> setter;
		private final List<Resource<?>> resources;
		private final int accessPoints;

		public SlotWidget(int index, Supplier<RecipeNode<?>> getter, Consumer<RecipeNode<?>> setter) {
			this.index = index;
			this.getter = getter;
			this.setter = setter;
			this.resources = RecipeNodeConfigGridWidget.this.resources;
			this.accessPoints = RecipeNodeConfigGridWidget.this.accessPoints;
		}

		@Override
		public WidgetState<?> createState() {
			return new State();
		}

		@Environment(EnvType.CLIENT)
		public static class State extends WidgetState<SlotWidget> {
			/**
			 * True between a left press on this slot and its release; a release only counts if the
			 * press started here.
			 */
			private boolean isClicked;

			@Override
			public Widget build(BuildContext context) {
				return new MouseArea(
					(MouseArea marea) -> setup(context, marea),
					new Sized(
						Size.square(SLOT_SIZE),
						new Panel(
							Panel.VANILLA_DARK,
							new Padding(
								Insets.all(4),
								new CustomDraw(
									(BraidDrawContext ctx, WidgetTransform transform) -> {
										// draw resource icon
										drawResource(ctx, transform);
										// draw amount
										drawAmount(ctx, transform);
									}
								)
							)
						)
					)
				);
			}

			private void setup(BuildContext context, MouseArea marea) {
				marea.clickCallback((double x, double y, int button, KeyModifiers modifiers) -> {
					// Other buttons, and a second press while already pressed, are not handled.
					if(button != GLFW.GLFW_MOUSE_BUTTON_LEFT || this.isClicked) {
						return false;
					}

					this.setState(() -> this.isClicked = true);
					return true;
				});
				marea.releaseCallback((double x, double y, int button, KeyModifiers modifiers) -> {
					if(button != GLFW.GLFW_MOUSE_BUTTON_LEFT || !this.isClicked) {
						return false;
					}

					this.setState(() -> this.isClicked = false);
					// Toggles the selection. With slot 1 selected, releasing on 1 sets -1 and
					// releasing on 2 sets 2.
					SharedState.set(context, SelectionState.class, (SelectionState state) -> state.setState(() -> {
						if(state.selectedNode == this.widget().index) {
							state.selectedNode = -1;
						} else {
							state.selectedNode = this.widget().index;
						}
					}));
					// Because the overlay is shared, the slot that is clicked also removes another
					// slot's open overlay.
					this.updateOverlay(context);
					return true;
				});
			}

			private void updateOverlay(BuildContext context) {
				SharedState.set(context, SelectionState.class, (SelectionState state) -> state.setState(() -> {
					// Any open overlay is removed first, so at most one exists per grid.
					if(state.overlay != null) {
						state.overlay.remove();
						state.overlay = null;
					}

					// Opens an overlay only when this slot is the selected one; after a deselect
					// none is left open.
					if(state.selectedNode == this.widget().index) {
						state.overlay = Overlay.of(context).add(new OverlayEntryBuilder(
							new MouseArea(
								(MouseArea marea) -> {
									// Returning true for click and release keeps presses on the
									// panel from reaching what lies beneath.
									marea.clickCallback((double x, double y, int button, KeyModifiers modifiers) -> true);
									marea.releaseCallback((double x, double y, int button, KeyModifiers modifiers) -> true);
								},
								new Panel(
									Panel.VANILLA_LIGHT,
									new Padding(
										Insets.all(4),
										RecipeNodeConfigWidget.create(
											this.widget().getter.get(),
											(Function<RecipeNode<?>, RecipeNode<?>> transformer) -> {
												// Applies the edit to the node currently at this
												// slot's index, not to the node the overlay was
												// opened with.
												RecipeNode<?> node = transformer.apply(this.widget().getter.get());

												this.widget().setter.accept(node);
												// The selection is unchanged, so this removes the
												// overlay and adds a new one built from the edited
												// node.
												this.updateOverlay(context);
											},
											this.widget().resources,
											this.widget().accessPoints
										)
									)
								)
							),
							new RelativePosition(
								context,
								10,
								SLOT_SIZE / 3
							)
						));
					}
				}));
			}

			private void drawResource(BraidDrawContext ctx, WidgetTransform transform) {
				// Nodes without a type draw nothing.
				RecipeNode node = this.widget().getter.get();

				// Same check as in drawAmount, so a typeless node shows neither icon nor amount.
				if(node.type() == null) {
					return;
				}

				ctx.push();
				ctx.translate((float) (SLOT_SIZE / 3), (float) (SLOT_SIZE / 3), 4f);
				ResourceRenderer.render(node.type().variantType(), node.getResource(), false, ctx);
				ctx.pop();
			}

			private void drawAmount(BraidDrawContext ctx, WidgetTransform transform) {
				RecipeNode<?> node = this.widget().getter.get();

				if(node.type() == null) {
					return;
				}

				ctx.push();
				// Z 7 sits above the icon's z of 4, so the amount is drawn over it.
				ctx.translate(0, 0, 7);

				// Anchored bottom-right at (16, 16), the corner of the 16-square area left inside
				// the 24 slot after 4 of padding on each side.
				ctx.drawText(
					class_2561.method_43470(node.type().variantType().formatAmount(node.getAmount())),
					(float) (SLOT_SIZE / 3 * 2),
					(float) (SLOT_SIZE / 3 * 2),
					0.5f,
					0xFFFFFF,
					OwoUIDrawContext.TextAnchor.BOTTOM_RIGHT
				);

				ctx.pop();
			}
		}
	}
}
