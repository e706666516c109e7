/*
 * Overrides two hooks inherited from ItemMixin for this item class. When an item entity holding it
 * is destroyed, the drops are rolled from the DROP_ENDER_PEARL_SHARDS loot table with a context
 * built from the server world. The sound hook returns a fixed sound.
 */
package dev.bralabex.arcane_repo.mixin;

import dev.bralabex.arcane_repo.event.ModLootTables;

import net.minecraft.class_1542;
import net.minecraft.class_173;
import net.minecraft.class_1776;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_52;
import net.minecraft.class_8567;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1776.class)
public abstract class EnderPearlItemMixin extends ItemMixin {
    @Override
    protected Iterable<class_1799> getItemEntityDestroyedDrops(class_3218 serverWorld, class_1542 entity) {
        class_8567 lootContext = new class_8567.class_8568(serverWorld)
            .method_51875(class_173.field_1175);
        class_52 lootTable = serverWorld
            .method_8503()
            .method_58576()
            .method_58295(ModLootTables.DROP_ENDER_PEARL_SHARDS);

        return lootTable.method_51878(lootContext);
    }

    @Override
    @Nullable
    protected class_3414 getItemEntityDestroyedSound(class_3218 serverWorld, class_1542 entity) {
        // This always returns a sound, although the parent signature allows null.
        return class_3417.field_15081;
    }
}
