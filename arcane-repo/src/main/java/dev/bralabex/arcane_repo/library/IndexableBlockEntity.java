/*
 * Exposes a block entity's world, position, numbered stack slots and dirty marking under
 * arcane_repo$ names, so that library code can index its contents.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.cca.LibraryTrackerComponent;
import dev.bralabex.arcane_repo.cca.ModServerComponents;

import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public interface IndexableBlockEntity {
    class_1937 arcane_repo$getWorld();

    class_2338 arcane_repo$getPos();

    int arcane_repo$getSlotCount();

    class_1799 arcane_repo$getStack(int slot);

    void arcane_repo$setStack(int slot, class_1799 stack);

    void arcane_repo$markDirty();

    /**
     * Hands each library that the world's LIBRARY_TRACKER finds in range of this block's position
     * to f. Does nothing unless the world is a class_3218.
     */
    default void arcane_repo$forEachLibraryInRange(Consumer<Library> f) {
        if (this.arcane_repo$getWorld() instanceof class_3218 world) {
            LibraryTrackerComponent tracker = ModServerComponents.LIBRARY_TRACKER.get(world.method_14170());

            tracker.forEachInRange(f, world, this.arcane_repo$getPos().method_46558(), false);
        }
    }
}
