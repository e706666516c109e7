package dev.bralabex.arcane_repo.mixin;

import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets item mixins such as EnderPearlItemMixin give drops and a sound when an item entity of their
 * item is destroyed. The defaults give neither.
 */
@Mixin(class_1792.class)
public abstract class ItemMixin {
    /**
     * The default yields no drops, so items without an override spawn nothing.
     */
    protected Iterable<class_1799> getItemEntityDestroyedDrops(class_3218 serverWorld, class_1542 entity) {
        return List.of();
    }

    @Nullable
    protected class_3414 getItemEntityDestroyedSound(class_3218 serverWorld, class_1542 entity) {
        return null;
    }

    /**
     * Injected at HEAD, so drops and sound come before the item's own destroy handling runs.
     */
    @Inject(method = "method_33261", at = @At("HEAD"))
    private void dropOnItemEntityDestroyed(class_1542 entity, CallbackInfo ci) {
        // Only the server spawns the drops, at the destroyed entity's position.
        if (!(entity.method_37908() instanceof class_3218 world)) return;

        // Each returned stack becomes its own item entity at the destroyed entity's position. An
        // empty iterable spawns nothing.
        for (class_1799 drop : this.getItemEntityDestroyedDrops(world, entity))
            world.method_8649(new class_1542(world, entity.method_23317(), entity.method_23318(), entity.method_23321(), drop));

        class_3414 sound = this.getItemEntityDestroyedSound(world, entity);

        // A null sound means silence. A sound is played at volume 1 and pitch 1.
        if (sound != null)
            world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), sound, class_3419.field_15245, 1f, 1f);
    }
}
