/*
 * Intercepts the static method_32663 on class_5684, which maps a class_5632 to a class_5684. When
 * the data is a StorageTooltipData, it returns a new StorageTooltipComponent for that data and
 * cancels the original. Any other data, including null, fails the instanceof test and falls
 * through to the original code.
 */
package dev.bralabex.arcane_repo.mixin.client;

import dev.bralabex.arcane_repo.tooltip.StorageTooltipComponent;
import dev.bralabex.arcane_repo.tooltip.StorageTooltipData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5632;
import net.minecraft.class_5684;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_5684.class)
public interface TooltipComponentMixin {
    @Inject(method = "method_32663(Lnet/minecraft/class_5632;)Lnet/minecraft/class_5684;", at = @At("HEAD"), cancellable = true)
    private static void arcaneRepo$getTooltipData(class_5632 data, CallbackInfoReturnable<class_5684> cir) {
        if (data instanceof StorageTooltipData d)
            cir.setReturnValue(new StorageTooltipComponent(d));
    }
}
