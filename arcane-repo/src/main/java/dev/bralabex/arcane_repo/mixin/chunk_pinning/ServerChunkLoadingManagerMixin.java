/*
 * Makes method_38783 of class_3898 return true for any chunk position marked as pinned in the
 * world's PINNED_CHUNKS component. The check runs at the head of the method and cancels it only on
 * a pin; for every other position the original logic runs unchanged.
 */
package dev.bralabex.arcane_repo.mixin.chunk_pinning;

import dev.bralabex.arcane_repo.cca.ModWorldComponents;
import dev.bralabex.arcane_repo.cca.PinnedChunksComponent;

import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3898.class)
public class ServerChunkLoadingManagerMixin {
    /**
     * Shadow of the target's own class_3218 field, the world whose component holds the pin set.
     */
    @Shadow
    @Final
    class_3218 field_17214;

    @Inject(method = "method_38783", at = @At("HEAD"), cancellable = true)
    private void enableTicksFromWorldPin(class_1923 pos, CallbackInfoReturnable<Boolean> cir) {
        PinnedChunksComponent pinnedChunksComponent = ModWorldComponents.PINNED_CHUNKS.get(this.field_17214);

        // setReturnValue cancels the original method, so a pinned position never reaches the
        // vanilla check.
        if (pinnedChunksComponent.isPinned(pos))
            cir.setReturnValue(true);
    }
}
