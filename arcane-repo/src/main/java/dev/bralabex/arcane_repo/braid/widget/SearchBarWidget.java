/*
 * Shows a single-line, auto-focused text field whose every change is written into a shared
 * SearchState, which also resets soupX and soupY to 0. A listener is re-registered on each build
 * with the current context, and dispose removes the last one. Enter or keypad Enter triggers a
 * ClearText intent that empties the field.
 */
package dev.bralabex.arcane_repo.braid.widget;

import dev.bralabex.arcane_repo.braid.state.SearchState;

import io.wispforest.owo.braid.core.Color;
import io.wispforest.owo.braid.core.Insets;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.Box;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.basic.Sized;
import io.wispforest.owo.braid.widgets.basic.Transform;
import io.wispforest.owo.braid.widgets.intents.Intent;
import io.wispforest.owo.braid.widgets.intents.Interactable;
import io.wispforest.owo.braid.widgets.intents.ShortcutTrigger;
import io.wispforest.owo.braid.widgets.intents.Trigger;
import io.wispforest.owo.braid.widgets.sharedstate.SharedState;
import io.wispforest.owo.braid.widgets.textinput.EditableText;
import io.wispforest.owo.braid.widgets.textinput.TextEditingController;
import io.wispforest.owo.braid.widgets.textinput.TextEditingValue;
import io.wispforest.owo.braid.widgets.textinput.TextSelection;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SearchBarWidget extends StatefulWidget {
	@Override
	public WidgetState<?> createState() {
		return new State();
	}

	@Environment(EnvType.CLIENT)
	public static class State extends WidgetState<SearchBarWidget> {
		/**
		 * Owned by this state for its whole life, so the text survives rebuilds.
		 */
		private final TextEditingController controller = new TextEditingController();
		/**
		 * Holds the single listener currently registered on the controller, or null before the
		 * first build and after dispose.
		 */
		@Nullable private Runnable listener;

		@Override
		public void dispose() {
			// Without this the controller would keep calling into a SharedState context after the
			// widget is gone.
			if(listener != null) {
				controller.removeListener(listener);
				listener = null;
			}
		}

		@Override
		public Widget build(BuildContext context) {
			// Runs on every build so the listener always captures the newest BuildContext.
			listen(context);

			return new Transform(
				new Matrix4f().translate(0, 0, 20), // render text over the background overlay
				new Interactable(
					Map.of(
						List.of(new ShortcutTrigger(Trigger.ofKey(GLFW.GLFW_KEY_ENTER)), new ShortcutTrigger(Trigger.ofKey(GLFW.GLFW_KEY_KP_ENTER))),
						new ClearText(this)
					),
					(Interactable interactable) -> {
						// Both Enter keys map to the same ClearText intent, and this callback
						// routes that intent to ClearText.invoke.
						interactable.addCallbackAction(ClearText.class, ClearText::invoke);
					},
					new Sized(
						null,
						16d,
						new Padding(
							Insets.all(2),
							new Box(
								new Color(class_310.method_1551().field_1690.method_19344(0x80000000)),
								false,
								new Padding(
									Insets.all(2),
									new EditableText(
										controller,
										(EditableText tarea) -> tarea.singleLine().autoFocus(true).textShadow(true)
									)
								)
							)
						)
					)
				)
			);
		}

		private void listen(BuildContext context) {
			// drop the listener of the previous build so only one stays registered
			if(listener != null) {
				controller.removeListener(listener);
			}

			// Each edit copies the full controller text into searchString and puts soupX and soupY
			// back at 0.
			listener = () -> SharedState.set(context, SearchState.class, (SearchState state) -> state.setState(() -> {
				state.searchString = controller.value().text();
				state.soupX = 0;
				state.soupY = 0;
			}));

			controller.addListener(listener);
		}

		@Environment(EnvType.CLIENT)
		record ClearText(State state) implements Intent {
			public static void invoke(BuildContext context, ClearText intent) {
				// Replaces the text with an empty string and a collapsed selection at 0, leaving
				// the cursor at the start.
				intent.state.setState(() -> intent.state.controller.setValue(
					new TextEditingValue(
						"",
						TextSelection.collapsed(0)
					)
				));
			}
		}
	}
}
