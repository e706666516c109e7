/*
 * Mixin accessor exposing the static field_667 of class_39, a set of class_5321 keys over
 * class_52.
 */
package dev.bralabex.arcane_repo.mixin.accessor;

import java.util.Set;

import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_39.class)
public interface LootTablesAccessor {
    @Accessor("field_667")
    static Set<class_5321<class_52>> getLootTableRegistry() {
        // Mixin replaces this body when the accessor is applied, so it only runs if that step
        // failed.
        throw new IllegalStateException("Accessor Mixin failed, this should never happen!");
    }
}
