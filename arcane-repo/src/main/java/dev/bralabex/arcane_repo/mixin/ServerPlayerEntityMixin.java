/*
 * Before the server player's method_14235 runs, a handler implementing PlayerAttachedScreenHandler
 * receives this player; nothing is cancelled.
 */
package dev.bralabex.arcane_repo.mixin;

import dev.bralabex.arcane_repo.util.PlayerAttachedScreenHandler;

import net.minecraft.class_1703;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_3222.class, priority = 99999999)
public class ServerPlayerEntityMixin {
    @Inject(method = "method_14235", at = @At("HEAD"))
    private void attachScreenHandler(class_1703 screenHandler, CallbackInfo ci) {
        if (screenHandler instanceof PlayerAttachedScreenHandler playerAttached) {
            // The cast through Object lets the mixin pass itself as the target player type.
            playerAttached.attachToPlayer((class_3222) (Object) this);
        }
    }
}
