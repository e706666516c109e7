/*
 * A storage attribute page whose getEntriesMultiplier returns a fixed 2 for any page stack, with
 * display colour 0xD9A000.
 */
package dev.bralabex.arcane_repo.item.custom.page.attribute;

import dev.bralabex.arcane_repo.item.custom.page.type.StorageTypePage;

import net.minecraft.class_1799;

public class EntriesPage extends StorageTypePage.StorageAttributePage {
    public EntriesPage(String id) {
        super(id);
    }

    @Override
    public int getEntriesMultiplier(class_1799 page) {
        return 2;
    }

    @Override
    public int getColor() {
        return 0xD9A000;
    }
}
