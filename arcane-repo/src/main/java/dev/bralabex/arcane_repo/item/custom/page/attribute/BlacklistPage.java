/*
 * A FilterPage that getIncompatiblePages marks as unable to share a book with
 * ModItems.WHITELIST_PAGE, with display colour 0xFF3737. Its remaining behaviour comes from
 * FilterPage.
 */
package dev.bralabex.arcane_repo.item.custom.page.attribute;

import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.custom.page.PageItem;

import java.util.List;

public final class BlacklistPage extends FilterPage {
    public BlacklistPage(String id) {
        super(id);
    }

    @Override
    public List<PageItem> getIncompatiblePages() {
        return List.of(ModItems.WHITELIST_PAGE);
    }

    @Override
    public int getColor() {
        return 0xFF3737;
    }
}
