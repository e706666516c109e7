/*
 * Mixin accessor for class_465 exposing field_2797, typed as the screen's class_1703 parameter T,
 * and the class_1735 held in field_2787.
 */
package dev.bralabex.arcane_repo.mixin.client.accessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor<T extends class_1703> {
    @Accessor("field_2797")
    T getHandler();

    @Accessor("field_2787")
    class_1735 getFocusedSlot();
}
