/*
 * Configures an item recipe node. Below the resource and access-point selectors it offers a fuzzy
 * checkbox and a tag combo box, each shown only in some states of the node. The tag choices are
 * rebuilt from the node's current item on every build. Each change is sent to the parent's setter
 * as a function that returns the node from withFuzzy or withTag; the node held by the widget is
 * not edited in place.
 */
package dev.bralabex.arcane_repo.braid.widget.crafting.node;

import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.recipe.node.ItemRecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;

import io.wispforest.owo.braid.core.Insets;
import io.wispforest.owo.braid.core.Size;
import io.wispforest.owo.braid.framework.BuildContext;
import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.Widget;
import io.wispforest.owo.braid.widgets.basic.EmptyWidget;
import io.wispforest.owo.braid.widgets.basic.Padding;
import io.wispforest.owo.braid.widgets.basic.Sized;
import io.wispforest.owo.braid.widgets.checkbox.Checkbox;
import io.wispforest.owo.braid.widgets.combobox.ComboBox;
import io.wispforest.owo.braid.widgets.flex.Column;
import io.wispforest.owo.braid.widgets.flex.CrossAxisAlignment;
import io.wispforest.owo.braid.widgets.flex.MainAxisAlignment;
import io.wispforest.owo.braid.widgets.flex.Row;
import io.wispforest.owo.braid.widgets.label.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class ItemRecipeNodeConfigWidget extends RecipeNodeConfigWidget<ItemVariant, ItemRecipeNode> {
    public ItemRecipeNodeConfigWidget(ItemRecipeNode node, Consumer<Function<RecipeNode<?>, RecipeNode<?>>> setter, List<Resource<?>> resources, int accessPoints) {
        super(node, setter, resources, accessPoints);
    }

    @Override
    public WidgetState<?> createState() {
        return new State();
    }

    @Environment(EnvType.CLIENT)
    public static class State extends WidgetState<ItemRecipeNodeConfigWidget> {
        @Override
        public Widget build(BuildContext context) {
            // The tags reported for the node's current item are each wrapped in an Optional and
            // collected into a mutable list, so that an empty choice can be put in front.
            ArrayList<Optional<class_6862<class_1792>>> tags = class_7923.field_41178.method_47983(widget().node.resource.getItem()).method_40228().map(Optional::of).collect(Collectors.toCollection(ArrayList::new));
            // Entry zero is the empty choice, labelled "select", which lets the user clear a tag;
            // an item with two tags gives three entries.
            tags.addFirst(Optional.empty());
            ArrayList<Widget> widgets = new ArrayList<>();
            widgets.add(widget().resourceSelector());
            widgets.add(widget().accessPointSelector());

            // Hidden only when a tag is set and fuzzy is off. With the check below: fuzzy on and
            // no tag shows only the checkbox, a tag with fuzzy off shows only the combo box, and
            // any other state shows both.
            if (widget().node.fuzzy || widget().node.maybeTag.isEmpty()) {
                widgets.add(new Row(MainAxisAlignment.START, CrossAxisAlignment.CENTER,
                        new Padding(Insets.horizontal(4),
                                new Sized(Size.square(16),
                                        new Checkbox(widget().node.fuzzy, fuzzy -> widget().setter.accept(node -> widget().node.withFuzzy(fuzzy)))
                                )
                        ),
                        new Label(class_2561.method_43470("fuzzy"))
                ));
            }

            // Hidden only when fuzzy is on and no tag is set; each entry is labelled with its
            // tag's name, or "select" for the empty choice.
            if (widget().node.maybeTag.isPresent() || !widget().node.fuzzy) {
                widgets.add(
                        new Sized(120, 18,
                                new ComboBox<>(maybeTag -> maybeTag.map(tag -> tag.getName()).orElse(class_2561.method_43470("select")), tags, widget().node.maybeTag, maybeTag -> widget().setter.accept(node -> widget().node.withTag(maybeTag)))
                        )
                );
            }

            return new Column(new Sized(null, 2d, EmptyWidget.INSTANCE), widgets);
        }
    }
}
