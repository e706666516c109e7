/*
 * Client-side owo-ui layout that shows every item in one item tag as item components with overlays
 * and stack tooltips. It can be built directly from a tag key or from UI markup through `parse`,
 * which reads the `tag-id` attribute. Children are added once, in the constructor, so later
 * changes to the tag are not reflected.
 */
package dev.bralabex.arcane_repo.owo_ui;

import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;
import io.wispforest.owo.ui.parsing.UIParsing;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.w3c.dom.Element;

@Environment(EnvType.CLIENT)
public class ItemTagComponent extends FlowLayout {
    /**
     * The tag this component was built for. It is stored but is not read again within this class.
     */
    protected class_6862<class_1792> tagKey;

    public ItemTagComponent(class_6862<class_1792> tagKey) {
        // Full width and content height, with `LTR_TEXT` laying children out left to right.
        super(Sizing.fill(100), Sizing.content(), Algorithm.LTR_TEXT);

        this.tagKey = tagKey;

        this.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        // Iterates the entries of `class_7923.field_41178` in the tag. An empty or unknown tag
        // leaves the layout with no children.
        class_7923.field_41178.method_40260(tagKey).forEach(entry -> {
            class_1799 stack = entry.comp_349().method_7854();
            this.child(Components.item(stack).showOverlay(true).setTooltipFromStack(true));
        });
    }

    /**
     * Markup without a `tag-id` attribute fails in `expectAttributes` before any parsing.
     */
    public static ItemTagComponent parse(Element element) {
        UIParsing.expectAttributes(element, "tag-id");
        class_2960 tagId = UIParsing.parseIdentifier(element.getAttributeNode("tag-id"));
        // The parsed identifier is paired with registry `class_7924.field_41197` to form the key
        // the constructor looks up.
        class_6862<class_1792> tagKey = class_6862.method_40092(class_7924.field_41197, tagId);

        return new ItemTagComponent(tagKey);
    }
}
