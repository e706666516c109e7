/*
 * A library crafter overseer attribute page whose getCapacityMultiplier returns a fixed 2 whatever
 * page stack is passed, with display colour 0xFFFF00.
 */
package dev.bralabex.arcane_repo.item.custom.page.attribute;

import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterOverseerTypePage;

import net.minecraft.class_1799;

public class CapacityPage extends LibraryCrafterOverseerTypePage.LibraryCrafterOverseerAttributePage {
    public CapacityPage(String id) {
        super(id);
    }

    @Override
    public int getCapacityMultiplier(class_1799 page) {
        return 2;
    }

    @Override
    public int getColor() {
        return 0xFFFF00;
    }
}
