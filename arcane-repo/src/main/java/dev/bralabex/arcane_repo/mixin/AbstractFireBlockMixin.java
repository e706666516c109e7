/*
 * Intercepts the fire block's entity-contact method at its head and acts only when the block state
 * matches the block checked first and the entity is an item entity. Shard stacks are shielded by
 * cancelling the hook. Stacks of the matched vanilla item get a processing state kept in the
 * entity's ITEM_ENTITY_PROCESSING_STATE component. That state's start time yields a progress
 * value, which drives a growing particle burst, and the hook is cancelled.
 */
package dev.bralabex.arcane_repo.mixin;

import dev.bralabex.arcane_repo.cca.ItemEntityProcessingStateComponent;
import dev.bralabex.arcane_repo.cca.ModEntityComponents;
import dev.bralabex.arcane_repo.item.ModItems;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_4770;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4770.class)
public class AbstractFireBlockMixin {
    @Inject(method = "method_9548", at = @At("HEAD"), cancellable = true)
    private void soulInfusion(
        class_2680 blockState,
        class_1937 world,
        class_2338 pos,
        class_1297 entity,
        CallbackInfo ci
    ) {
        // Any other block or entity type returns without cancelling, so the original contact
        // handling runs unchanged.
        if (!blockState.method_27852(class_2246.field_22089) || !(entity instanceof class_1542 itemEntity)) {
            return;
        }
        class_1799 stack = itemEntity.method_6983();

        if (stack.method_31574(ModItems.ENDER_PEARL_SHARD)) {
            // Soul fire leaves ender pearl shards untouched
            ci.cancel();
            return;
        }

        if (stack.method_31574(class_1802.field_8634)) {
            ItemEntityProcessingStateComponent tracker = ModEntityComponents.ITEM_ENTITY_PROCESSING_STATE.get(entity);
            // Progress counts whole 60-tick steps since the stored start time, and an existing
            // state also gets its expiry timer reset. Example: start 1000, now 1150 gives 150 / 60
            // = 2. With no stored state, a new one starting now is saved and progress is 0.
            long progress = tracker.getState().map(
                state -> {
                    tracker.setState(state.resetExpiryTimer());
                    return (world.method_8510() - state.startTime()) / 60;
                }
            ).orElseGet(
                () -> {
                    tracker.setState(ItemEntityProcessingStateComponent.State.of(world.method_8510()));
                    return 0L;
                }
            );

            // Soul particles, more of them the longer the pearl has been in the fire
            for (int i = 0; i < progress * 2.5; i++) {
                // The loop runs while i < progress * 2.5, so progress 2 gives 5 particles and
                // progress 0 gives none.
                double radius = 2.0D;
                class_243 random = new class_243(
                    world.field_9229.method_43058() - 0.5,
                    world.field_9229.method_43058() - 0.5,
                    world.field_9229.method_43058() - 0.5
                )
                    .method_1021(radius);
                // The offset equals random * (2 - 0.1 * progress), so spawn points draw in toward
                // the entity as progress grows and reach its centre at progress 20.
                class_243 offset = random
                    .method_1021(radius)
                    .method_1020(random.method_1021(radius / 20.0D * progress));
                // Velocity adds random scaled by 0.005 * progress (2 / 20 / 20) to a transformed
                // copy of random scaled by 0.1.
                class_243 velocity = random
                    .method_22882()
                    .method_1021(radius / 20.0D)
                    .method_1019(random.method_1021(radius / 20.0D / 20.0D * progress));

                // Each particle sits at the entity position plus the offset, with the second
                // coordinate raised by 0.25.
                world.method_8406(
                    class_2398.field_22246,
                    entity.method_23317() + offset.method_10216(),
                    0.25 + entity.method_23318() + offset.method_10214(),
                    entity.method_23321() + offset.method_10215(),
                    velocity.method_10216(),
                    velocity.method_10214(),
                    velocity.method_10215()
                );
            }

            ci.cancel();
        }
    }
}
