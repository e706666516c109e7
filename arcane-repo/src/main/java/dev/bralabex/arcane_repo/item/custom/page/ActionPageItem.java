package dev.bralabex.arcane_repo.item.custom.page;

import dev.bralabex.arcane_repo.item.ItemSettings;

import net.minecraft.class_5250;

/**
 * A page that gives a book an active use through the book$ and lectern$ hooks.
 */
public abstract class ActionPageItem extends PageItem {
    public ActionPageItem(String id) {
        // Every action page is built with fresh default ItemSettings.
        super(new ItemSettings(), id);
    }

    /**
     * The line naming this page on the book's tooltip.
     */
    public class_5250 getActionDisplayName() {
        // The page's own item name is shown as its tooltip line.
        return this.getTranslatedName();
    }
}
