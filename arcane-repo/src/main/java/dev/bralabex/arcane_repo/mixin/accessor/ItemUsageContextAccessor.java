/*
 * Mixin accessor that reads the class_3965 value stored in field_17543 of any class_1838 instance.
 */
package dev.bralabex.arcane_repo.mixin.accessor;

import net.minecraft.class_1838;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1838.class)
public interface ItemUsageContextAccessor {
    @Accessor("field_17543")
    class_3965 getHit();
}
