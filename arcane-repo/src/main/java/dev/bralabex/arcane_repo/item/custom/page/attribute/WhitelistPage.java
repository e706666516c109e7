package dev.bralabex.arcane_repo.item.custom.page.attribute;

import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.custom.page.PageItem;

import java.util.List;

/**
 * Filter page that lets only its listed resources through; cannot share a book with the blacklist
 * page.
 */
public final class WhitelistPage extends FilterPage {
    public WhitelistPage(String id) {
        super(id);
    }

    @Override
    public List<PageItem> getIncompatiblePages() {
        // Both filter pages write the same FILTER key, so a book holding both would keep only
        // whichever was applied last.
        return List.of(ModItems.BLACKLIST_PAGE);
    }

    @Override
    public int getColor() {
        return 0x37FF37;
    }
}
