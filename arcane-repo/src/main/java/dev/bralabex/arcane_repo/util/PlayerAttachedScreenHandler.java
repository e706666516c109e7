package dev.bralabex.arcane_repo.util;

import net.minecraft.class_1657;

/**
 * A screen handler told when it is opened for a player, so it can send its first sync.
 */
public interface PlayerAttachedScreenHandler {
    /**
     * Receives the player the handler was opened for.
     */
    void attachToPlayer(class_1657 player);
}
