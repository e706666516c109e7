package dev.bralabex.arcane_repo.mixin;

import dev.bralabex.arcane_repo.item.ShiftClickableItem;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_5536;
import net.minecraft.class_5630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class ScreenHandlerMixin {
    @Shadow @Final public class_2371<class_1735> field_7761;

    @Shadow public abstract class_1799 method_34255();
    @Shadow protected abstract class_5630 method_34259();

    @Inject(
        method = "method_30010",
        at = @At("HEAD"),
        cancellable = true
    )
    private void grabSlotActionType(int slotIndex, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
        // Negative indices mark clicks outside any slot and are passed through to the normal
        // handling.
        if (slotIndex < 0)
            return;

        if (
            actionType == class_1713.field_7794
            && (button == 0 || button == 1)
        ) {
            // Button 0 is treated as the primary click and button 1 as the secondary one.
            final class_5536 clickType = button == 0 ? class_5536.field_27013 : class_5536.field_27014;
            final class_1735 slot = this.field_7761.get(slotIndex);
            final class_1799 clickedStack = slot.method_7677();
            final class_1799 cursorStack = this.method_34255();

            // The item on the cursor gets the first chance to handle the click; the clicked stack
            // is asked only if the cursor item declines.
            if (
                cursorStack.method_7909() instanceof ShiftClickableItem cursorItem
                && cursorItem.onStackShiftClicked(cursorStack, slot, clickType, player)
            ) {
                // Cancelling at the start of the method skips all of the normal click handling for
                // this shift-click.
                ci.cancel();
            }
            else if (
                clickedStack.method_7909() instanceof ShiftClickableItem clickedItem
                && clickedItem.onShiftClicked(clickedStack, cursorStack, slot, clickType, player, this.method_34259())
            ) {
                ci.cancel();
            }
        }
    }
}
