package dev.bralabex.arcane_repo.util;

import dev.bralabex.arcane_repo.mixin.accessor.ItemUsageContextAccessor;

import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1838;

/**
 * The context's player, hand and hit, but placing the given stack instead of the held one.
 */
public class ProxiedItemPlacementContext extends class_1750 {
    public ProxiedItemPlacementContext(class_1838 context, class_1799 stack) {
        // The cast to ItemUsageContextAccessor relies on that mixin being applied to class_1838.
        super(context.method_8036(), context.method_20287(), stack, ((ItemUsageContextAccessor) context).getHit());
    }
}
