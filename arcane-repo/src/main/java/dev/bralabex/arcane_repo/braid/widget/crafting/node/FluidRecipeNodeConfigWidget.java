/*
 * Configures a fluid recipe node by stacking, in one column, a small spacer, the shared resource
 * selector and the access-point selector, all inherited from RecipeNodeConfigWidget. The
 * constructor only forwards to the parent, and every edit leaves through the parent's setter as a
 * function rather than by changing the node held here.
 */
package dev.bralabex.arcane_repo.braid.widget.crafting.node;

import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.recipe.node.FluidRecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;

import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.EmptyWidget;
import io.wispforest.owo.braid.widgets.basic.Sized;
import io.wispforest.owo.braid.widgets.flex.Column;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;

@Environment(EnvType.CLIENT)
public class FluidRecipeNodeConfigWidget extends RecipeNodeConfigWidget<FluidVariant, FluidRecipeNode> {
    public FluidRecipeNodeConfigWidget(FluidRecipeNode node, Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter, List<Resource<?>> resources, int accessPoints) {
        super(node, setter, resources, accessPoints);
    }

    @Override
    public WidgetState<?> createState() {
        return new State();
    }

    @Environment(EnvType.CLIENT)
    public static class State extends WidgetState<FluidRecipeNodeConfigWidget> {
        @Override
        public Widget build(BuildContext context) {
            // The Sized with a null width and a height of 2 leaves the width open and only adds a
            // 2-unit gap above the selectors; the item panel starts its column the same way.
            return new Column(new Sized(null, 2d, EmptyWidget.INSTANCE), widget().resourceSelector(), widget().accessPointSelector());
        }
    }
}
