/*
 * Supplies the configuration panel for an empty recipe node: the constructor only hands the node,
 * setter, resource list and access-point count to the parent, and the state builds nothing but the
 * shared resource selector, so this panel offers no access-point choice.
 */
package dev.bralabex.arcane_repo.braid.widget.crafting.node;

import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.recipe.node.EmptyRecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class EmptyRecipeNodeConfigWidget extends RecipeNodeConfigWidget<Void, EmptyRecipeNode> {
    public EmptyRecipeNodeConfigWidget(EmptyRecipeNode node, Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter, List<Resource<?>> resources, int accessPoints) {
        super(node, setter, resources, accessPoints);
    }

    @Override
    public WidgetState<?> createState() {
        return new State();
    }

    @Environment(EnvType.CLIENT)
    public static class State extends WidgetState<EmptyRecipeNodeConfigWidget> {
        @Override
        public Widget build(BuildContext context) {
            // The parent's selector is returned as is, so clicks, scrolls and picks on this panel
            // follow the rules of ResourceSelectorWidget.
            return widget().resourceSelector();
        }
    }
}
