/*
 * Adds two empty HEAD hooks to class_2248, on method_9567 and method_9556, so that mixins of
 * subclasses can override them. Because the handlers are protected instance methods and calls to
 * them are virtual, an override in a subclass mixin runs at the head of these methods for blocks
 * of that subclass. Blocks without an override run the empty body.
 */
package dev.bralabex.arcane_repo.mixin.library;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public abstract class BlockMixin extends class_4970 {

    /**
     * Only satisfies the class_4970 superclass at compile time; the mixin is never constructed
     * itself.
     */
    public BlockMixin(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Does nothing here; all behaviour comes from overrides such as ChiseledBookshelfBlockMixin's.
     */
    @Inject(method = "method_9567", at = @At("HEAD"))
    protected void onPlacedHead(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack, CallbackInfo ci) {}

    @Inject(method = "method_9556", at = @At("HEAD"))
    protected void afterBreakHead(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool, CallbackInfo ci) {}
}
