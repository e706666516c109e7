package dev.bralabex.arcane_repo.pond;

import net.minecraft.class_18;

/**
 * Implemented on the persistent state manager: saves a loaded state to its file and unloads it.
 */
public interface PersistentStateDropper {
    <T extends class_18> void arcane_repo$drop(String id);
}
