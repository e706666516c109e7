/*
 * An attribute page for the library crafter type that adds a fixed 8 to the area radius for any
 * page stack, with display colour 0xFFFF00.
 */
package dev.bralabex.arcane_repo.item.custom.page.attribute;

import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;

import net.minecraft.class_1799;

public class AreaPage extends LibraryCrafterTypePage.LibraryCrafterAttributePage {
    public AreaPage(String id) {
        super(id);
    }

    @Override
    public int getAdditionalAreaRadius(class_1799 page) {
        return 8;
    }

    @Override
    public int getColor() {
        return 0xFFFF00;
    }
}
