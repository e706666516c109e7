package dev.bralabex.arcane_repo.item;

import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_5536;
import net.minecraft.class_5630;

/**
 * Shift-click counterpart of the item click hooks, called by ScreenHandlerMixin on a quick move.
 * Returning true cancels the vanilla handling.
 */
public interface ShiftClickableItem {
    /**
     * Called on the item held on the cursor when a slot is shift-clicked.
     */
    boolean onStackShiftClicked(class_1799 stack, class_1735 slot, class_5536 clickType, class_1657 player);

    /**
     * Called on the item in the shift-clicked slot.
     */
    boolean onShiftClicked(class_1799 stack, class_1799 cursorStack, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference);
}
