/*
 * Runs at the head of the container click handler. Clicks of one action type with button 0 or 1
 * can be claimed by ShiftClickableItem items. The cursor item is asked first through
 * onStackShiftClicked; only if it declines does the clicked slot's item get onShiftClicked. A true
 * result from either cancels the original handling.
 */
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
    @Shadow
    @Final
    public class_2371<class_1735> field_7761;

    @Inject(method = "method_30010", at = @At(value = "HEAD"), cancellable = true)
    private void grabSlotActionType(
            int slotIndex,
            int button,
            class_1713 actionType,
            class_1657 player,
            CallbackInfo ci
    ) {
        // Out-of-range indexes, negatives included, fall through to the original handler, so
        // field_7761.get only sees valid indexes.
        if (slotIndex < 0 || slotIndex >= field_7761.size()) {
            return;
        }

        if (actionType == class_1713.field_7794 && (button == 0 || button == 1)) {
            // Button 0 maps to field_27013 and button 1 to field_27014.
            class_5536 clickType = button == 0 ? class_5536.field_27013 : class_5536.field_27014;
            class_1735 slot = field_7761.get(slotIndex);
            class_1799 clickedStack = slot.method_7677();
            class_1799 cursorStack = method_34255();

            if (cursorStack.method_7909() instanceof ShiftClickableItem cursorItem) {
                if (cursorItem.onStackShiftClicked(cursorStack, slot, clickType, player)) {
                    ci.cancel();

                    // Returning here keeps the clicked item from also handling the same click.
                    return;
                }
            }

            if (clickedStack.method_7909() instanceof ShiftClickableItem clickedItem) {
                if (clickedItem.onShiftClicked(clickedStack, cursorStack, slot, clickType, player, method_34259())) {
                    ci.cancel();
                }
            }
        }
    }

    @Shadow
    public abstract class_1799 method_34255();

    @Shadow
    protected abstract class_5630 method_34259();
}
