/*
 * Attribute page that writes one filter into a book's attributes when the book is crafted.
 * appendAttributes reads the page's FilterComponent and stores it under the "filter" key together
 * with whether the page is the blacklist kind. TypePageItem reads the same key back to decide
 * whether a resource passes. The class is sealed to the blacklist and whitelist pages, and a book
 * may hold only one filter page.
 */
package dev.bralabex.arcane_repo.item.custom.page.attribute;

import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.component.FilterComponent;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryInterfaceTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.StorageTypePage;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.KeyedEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3611;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Copies the page's FilterComponent into the book's attributes; the page kind decides whether the
 * listed resources are blocked or the only ones let through.
 */
public abstract sealed class FilterPage extends AttributePageItem permits BlacklistPage, WhitelistPage {
    /**
     * Keyed endec under "filter" that defaults to empty, so a book without the key reads as
     * unfiltered.
     */
    public static final KeyedEndec<Optional<Filter>> FILTER = Filter.ENDEC.optionalOf().keyed("filter", Optional.empty());

    public FilterPage(String id) {
        super(id);
    }

    @Override
    public @Nullable class_5250 getAttributeDisplayName() {
        // The type pages list the filter themselves.
        return null;
    }

    @Override
    public boolean isCompatibleWith(TypePageItem page) {
        // Only the storage and library-interface type pages can carry a filter.
        return page instanceof StorageTypePage || page instanceof LibraryInterfaceTypePage;
    }

    @Override
    public boolean bookCanHaveMultiple(class_1799 page) {
        // Refuses a second filter page on the same book.
        return false;
    }

    @Override
    public void appendAttributes(class_1799 page, class_2487 nbt) {
        // A page without a FILTER component falls back to FilterComponent.EMPTY.
        FilterComponent selection = page.method_57825(ModItemComponents.FILTER, FilterComponent.EMPTY);

        // The blacklist flag comes from the page's own class, and put replaces any filter already
        // in the compound.
        nbt.put(FILTER, Optional.of(new Filter(this instanceof BlacklistPage, selection.items(), selection.fluids())));
    }

    public record Filter(boolean isBlacklist, List<class_1792> items, List<class_3611> fluids) {
        /**
         * Encodes the blacklist flag and the item and fluid lists, each entry by its registry id.
         */
        public static final StructEndec<Filter> ENDEC = StructEndecBuilder.of(
                Endec.BOOLEAN.fieldOf("blacklist", Filter::isBlacklist),
                MinecraftEndecs.ofRegistry(class_7923.field_41178).listOf().fieldOf("items", Filter::items),
                MinecraftEndecs.ofRegistry(class_7923.field_41173).listOf().fieldOf("fluids", Filter::fluids),
                Filter::new
        );

        /**
         * Listed items and fluids pass a whitelist and fail a blacklist; unlisted ones the
         * reverse.
         */
        public boolean permits(Object resource) {
            // Anything other than an item or fluid variant counts as unlisted.
            boolean listed = resource instanceof ItemVariant item ? this.items.contains(item.getItem())
                    : resource instanceof FluidVariant fluid && this.fluids.contains(fluid.getFluid());

            // Example: a listed item on a whitelist gives true != false, so it passes; an unlisted
            // fluid on a blacklist gives false != true, so it passes too.
            return listed != this.isBlacklist;
        }
    }
}
