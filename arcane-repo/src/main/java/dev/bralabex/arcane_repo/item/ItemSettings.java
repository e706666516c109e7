package dev.bralabex.arcane_repo.item;

import net.minecraft.class_1792;
import net.minecraft.class_1814;

public class ItemSettings extends class_1792.class_1793 {

    protected boolean rarityChanged = false;

    @Override //Keeps the first rarity set, later calls are ignored
    public class_1792.class_1793 method_7894(class_1814 rarity) {
        // Later calls return this unchanged, so the first rarity set sticks.
        if(rarityChanged) return this;
        rarityChanged = true;

        return super.method_7894(rarity);
    }
}
