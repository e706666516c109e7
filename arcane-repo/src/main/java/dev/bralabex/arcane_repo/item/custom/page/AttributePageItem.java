package dev.bralabex.arcane_repo.item.custom.page;

import dev.bralabex.arcane_repo.item.ItemSettings;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * A modifier page: when the book is crafted it changes the attributes the type page set.
 */
public abstract class AttributePageItem extends PageItem {
    public AttributePageItem(String id) {
        // Every attribute page is built with fresh default ItemSettings.
        super(new ItemSettings(), id);
    }

    public abstract void appendAttributes(class_1799 page, class_2487 nbt);

    /**
     * The line naming this page on the book's tooltip; null shows none.
     */
    public @Nullable class_5250 getAttributeDisplayName() {
        return this.getTranslatedName();
    }

    public boolean bookCanHaveMultiple(class_1799 page) {
        // By default a book may hold several copies; returning false makes craft reject
        // duplicates.
        return true;
    }

    public static void multiplyIntAttribute(class_2487 nbt, String key, int factor) {
        // A missing key reads as 0, so multiplying it leaves 0 and writes the key.
        nbt.method_10569(key, nbt.method_10550(key) * factor);
    }

    public static void multiplyDoubleAttribute(class_2487 nbt, String key, double factor) {
        // A missing key reads as 0.0, so the result is 0.0.
        nbt.method_10549(key, nbt.method_10574(key) * factor);
    }

    public static void addIntAttribute(class_2487 nbt, String key, int amount) {
        // A missing key reads as 0, so adding to it creates the attribute with the given amount.
        nbt.method_10569(key, nbt.method_10550(key) + amount);
    }
}
