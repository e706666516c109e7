/*
 * Holds the ordered page variants bound into a book, encodes them as a pages list through
 * ItemVariant's codec, and offers them back as PageItem objects.
 */
package dev.bralabex.arcane_repo.item.component;

import dev.bralabex.arcane_repo.item.custom.page.PageItem;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.CodecUtils;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;

/**
 * The pages bound into a book: the type page first, then attribute and action pages in crafting
 * order.
 */
public record ArcaneBookComponent(List<ItemVariant> pages) {
    public static final StructEndec<ArcaneBookComponent> ENDEC = StructEndecBuilder.of(
            CodecUtils.toEndec(ItemVariant.CODEC).listOf().fieldOf("pages", ArcaneBookComponent::pages),
            ArcaneBookComponent::new
    );

    public ArcaneBookComponent {
        // Takes an unmodifiable copy, so later changes to the caller's list, such as the one craft
        // builds, do not reach the component.
        pages = List.copyOf(pages);
    }

    public List<PageItem> getPageItems() {
        // Entries whose item is not a PageItem are dropped, so the result can be shorter than
        // pages.
        return this.pages.stream()
                .map(ItemVariant::getItem)
                .filter(item -> item instanceof PageItem)
                .map(item -> (PageItem) item)
                .toList();
    }
}
