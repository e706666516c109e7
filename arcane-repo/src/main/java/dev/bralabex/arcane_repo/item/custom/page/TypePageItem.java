package dev.bralabex.arcane_repo.item.custom.page;

import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.custom.page.attribute.FilterPage;
import dev.bralabex.arcane_repo.library.VariantType;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

/**
 * The one page that decides what a book is. Its attributes live on the book as NBT.
 */
public abstract class TypePageItem extends PageItem {
    public TypePageItem(class_1792.class_1793 settings, String id) {
        super(settings, id);
    }

    /**
     * The book's attribute compound itself, or a new empty one; callers copy before editing.
     */
    public class_2487 getAttributes(ItemVariant book) {
        // A book with no PAGE_ITEM_ATTRIBUTES component gets a fresh compound on each call, so
        // edits to that compound never reach the book.
        class_2487 attributes = book.getComponentMap().method_57829(ModItemComponents.PAGE_ITEM_ATTRIBUTES);

        return attributes != null ? attributes : new class_2487();
    }

    /**
     * True whenever the attributes hold a FILTER value, whether it is a blacklist or a whitelist.
     */
    public boolean isFiltered(ItemVariant book) {
        return this.getAttributes(book).get(FilterPage.FILTER).isPresent();
    }

    /**
     * True only when the book has a filter and it lets the resource through, so an unfiltered book
     * gives false. Untyped, so a resource read from a wildcard event can be passed.
     */
    public boolean doesFilterPermit(ItemVariant book, VariantType<?> variantType, Object resource) {
        // variantType is not read; Filter.permits goes by the runtime class of the resource.
        return this.getAttributes(book).get(FilterPage.FILTER)
                .map(filter -> filter.permits(resource))
                .orElse(false);
    }

    /**
     * Sets the base attributes, before the attribute pages of the book are applied.
     */
    public void onCraftToBook(class_1799 page, class_1799 book) {}

    /**
     * Runs once the attributes are final.
     */
    public void postCraftToBook(class_1799 page, class_1799 book) {}
}
