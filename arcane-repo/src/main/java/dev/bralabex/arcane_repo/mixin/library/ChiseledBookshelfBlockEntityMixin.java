/*
 * Extends class_7716 block entities with per-entity state and an IndexableBlockEntity bridge. The
 * fields elapsed, lastSlot and lastHitPos are plain mutable state, read and written only through
 * the ModifiedChiseledBookshelfBlockEntity getters and setters. The arcane_repo$ methods forward
 * to the target's own world field, position, slot count, stack access and dirty marking, which are
 * either shadowed or inherited from class_2586. method_38235 and method_16887 are overridden so
 * the entity supplies a class_2622 update packet and initial data taken from method_38244.
 */
package dev.bralabex.arcane_repo.mixin.library;

import dev.bralabex.arcane_repo.library.IndexableBlockEntity;
import dev.bralabex.arcane_repo.util.ModifiedChiseledBookshelfBlockEntity;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;
import net.minecraft.class_7716;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_7716.class)
public abstract class ChiseledBookshelfBlockEntityMixin extends class_2586 implements ModifiedChiseledBookshelfBlockEntity, IndexableBlockEntity {

    public ChiseledBookshelfBlockEntityMixin(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Shadow public abstract int method_5439();
    @Shadow public abstract class_1799 method_5438(int slot);
    @Shadow public abstract void method_5447(int slot, class_1799 stack);

    /**
     * Starts at 0 for each new entity and changes only through setElapsed.
     */
    float elapsed = 0;
    /**
     * -1 lies outside every slot index, marking that no slot has been recorded yet.
     */
    int lastSlot = -1;
    /**
     * Defaults to class_2338.field_10980 rather than null, so getLastHitPos returns null only if a
     * caller passes null to the setter.
     */
    class_2338 lastHitPos = class_2338.field_10980;

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // method_38585 builds the update packet from this block entity.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        // Delegates to method_38244 with the same registry lookup, so the initial data equals that
        // method's output.
        return this.method_38244(registryLookup);
    }

    @Override
    public float getElapsed() {
        return elapsed;
    }

    @Override
    public void setElapsed(float elapsed) {
        this.elapsed = elapsed;
    }

    @Override
    public int getLastSlot() {
        return lastSlot;
    }

    @Override
    public void setLastSlot(int lastSlot) {
        this.lastSlot = lastSlot;
    }

    @Override
    public class_2338 getLastHitPos() {
        return lastHitPos;
    }

    @Override
    public void setLastHitPos(class_2338 lastHitPos) {
        this.lastHitPos = lastHitPos;
    }

    /**
     * These methods bridge IndexableBlockEntity onto the target's own members. The
     * arcane_repo$ prefix keeps them from clashing with other methods on the target.
     */
    @Override
    public class_1937 arcane_repo$getWorld() {
        return this.field_11863;
    }

    @Override
    public class_2338 arcane_repo$getPos() {
        return this.method_11016();
    }

    @Override
    public int arcane_repo$getSlotCount() {
        return this.method_5439();
    }

    @Override
    public class_1799 arcane_repo$getStack(int slot) {
        return this.method_5438(slot);
    }

    @Override
    public void arcane_repo$setStack(int slot, class_1799 stack) {
        // Writes go through the target's own method_5447, so whatever that method does alongside
        // the write still happens.
        this.method_5447(slot, stack);
    }

    @Override
    public void arcane_repo$markDirty() {
        // Forwards to the method_5431 that class_2586 provides.
        this.method_5431();
    }
}
