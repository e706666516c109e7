package dev.bralabex.arcane_repo.util;

import net.minecraft.class_2338;

/**
 * Client-side hover state of a chiseled bookshelf, kept for its renderer.
 */
public interface ModifiedChiseledBookshelfBlockEntity {
    /**
     * Accessors only; implementers hold the values, and nothing here updates them.
     */
    float getElapsed();

    void setElapsed(float elapsed);

    int getLastSlot();

    void setLastSlot(int lastSlot);

    class_2338 getLastHitPos();

    void setLastHitPos(class_2338 lastHitPos);
}
