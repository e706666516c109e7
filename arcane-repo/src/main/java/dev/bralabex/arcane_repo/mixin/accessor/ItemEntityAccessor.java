/*
 * Mixin accessor that lets other code read the nullable UUID held in field_7200 of any class_1542
 * instance.
 */
package dev.bralabex.arcane_repo.mixin.accessor;

import java.util.UUID;

import net.minecraft.class_1542;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1542.class)
public interface ItemEntityAccessor {
    @Accessor("field_7200")
    @Nullable
    UUID getThrowerUuid();
}
