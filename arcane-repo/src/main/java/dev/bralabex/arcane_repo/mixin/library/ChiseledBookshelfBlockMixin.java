/*
 * Keeps library indices in step with class_7714 blocks. It overrides BlockMixin's hooks and also
 * injects into two static methods. When the block is placed, each library that
 * LibraryUtil.forEachLibraryInRange finds near the position adds the whole entity. When it is
 * broken, every library in range removes it. The statics method_45458 and method_45457 add or
 * remove a single slot's entry. Per-slot additions run when method_45458 returns, and per-slot
 * removals run at the start of method_45457, before that method's own body.
 */
package dev.bralabex.arcane_repo.mixin.library;

import dev.bralabex.arcane_repo.library.IndexableBlockEntity;
import dev.bralabex.arcane_repo.library.LibraryUtil;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_7714;
import net.minecraft.class_7716;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_7714.class)
public abstract class ChiseledBookshelfBlockMixin extends BlockWithEntityMixin {

    public ChiseledBookshelfBlockMixin(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void onPlacedHead(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack, CallbackInfo ci) {
        // forEachLibraryInRange takes a curried function: given the indexable at pos, it yields
        // the action run for each library, here indexing the whole entity.
        LibraryUtil.forEachLibraryInRange(world, pos, indexable -> library -> library.addToIndex(indexable));
    }

    /**
     * Only entities implementing IndexableBlockEntity are removed; any other entity passed in is
     * ignored.
     */
    @Override
    protected void afterBreakHead(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool, CallbackInfo ci) {
        // The block entity has already left the world here, so the one passed in is used.
        if(blockEntity instanceof IndexableBlockEntity indexable) indexable.arcane_repo$forEachLibraryInRange(library -> library.removeFromIndex(indexable));
    }

    @Inject(method = "method_45458", at = @At("RETURN"))
    private static void addToIndices(class_1937 world, class_2338 pos, class_1657 player, class_7716 blockEntity, class_1799 stack, int slot, CallbackInfo ci) {
        // Indexes just the slot the target method received, passed through unchanged.
        LibraryUtil.forEachLibraryInRange(world, pos, indexable -> library -> library.addToIndex(indexable, slot));
    }

    @Inject(method = "method_45457", at = @At("HEAD"))
    private static void removeFromIndices(class_1937 world, class_2338 pos, class_1657 player, class_7716 blockEntity, int slot, CallbackInfo ci) {
        // Mirrors addToIndices, removing only that slot's entry from each library in range.
        LibraryUtil.forEachLibraryInRange(world, pos, indexable -> library -> library.removeFromIndex(indexable, slot));
    }
}
