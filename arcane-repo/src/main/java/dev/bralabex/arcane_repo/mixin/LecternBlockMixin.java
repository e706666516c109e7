/*
 * Runs just before the lectern's own book-placing call when a player uses an item on it. If the
 * held stack is ARCANE_BOOK, it swaps the block for UPRIGHT_ARCANE_LECTERN and tries to place a
 * copy of the stack there. On success the held stack is emptied; on failure the original block is
 * restored. Both branches set a return value, so the original placing call never runs for arcane
 * books.
 */
package dev.bralabex.arcane_repo.mixin;

import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.item.ModItems;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3715;
import net.minecraft.class_3965;
import net.minecraft.class_9062;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks into <code>onUseWithItem</code> in <code>LecternBlock</code> to
 * allow Arcane Books in Lecterns by turning the lectern into an Arcane Lectern.
 */
@Mixin(class_3715.class)
public class LecternBlockMixin {
    @Inject(method = "method_55765", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3715;method_17472(Lnet/minecraft/class_1309;Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_1799;)Z"), cancellable = true)
    private void tryConvertToArcaneLectern(
        class_1799 stack,
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_1657 player,
        class_1268 hand,
        class_3965 hit,
        CallbackInfoReturnable<class_9062> cir
    ) {
        if (stack.method_31574(ModItems.ARCANE_BOOK)) {
            // The new state is derived from the current lectern state through method_34725 rather
            // than taken fresh.
            class_2680 newState = ModBlocks.UPRIGHT_ARCANE_LECTERN.method_34725(state);

            // When world.method_49803(pos) holds, TRIGGERED is set before the first write, so the
            // placed block never shows the untriggered state.
            if (world.method_49803(pos)) {
                newState = newState.method_11657(ArcaneLecternBlock.TRIGGERED, true);
            }

            // The block must be in the world before putBookIfAllowed, which receives this position
            // and state.
            world.method_8501(pos, newState);
            // Only the copy goes to putBookIfAllowed, so the player's stack is changed solely by
            // the method_7939(0) call after success.
            class_1799 copy = stack.method_7972();
            boolean success = ArcaneLecternBlock.putBookIfAllowed(player, world, pos, newState, copy);

            if (success) {
                stack.method_7939(0);
                cir.setReturnValue(class_9062.method_55644(world.field_9236));
            } else {
                // Put the original lectern back when the book could not be placed
                world.method_8501(pos, state);
                // The result reads HAS_BOOK from newState as written before the attempt, not from
                // the restored block.
                cir.setReturnValue(newState.method_11654(ArcaneLecternBlock.HAS_BOOK) ? class_9062.field_47732 : class_9062.field_47731);
            }
        }
    }
}
