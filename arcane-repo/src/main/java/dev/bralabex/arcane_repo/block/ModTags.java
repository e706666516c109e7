/*
 * Declares a block tag key named index_interactable in the mod's namespace, for other code to test
 * blocks against.
 */
package dev.bralabex.arcane_repo.block;

import dev.bralabex.arcane_repo.ArcaneRepository;

import net.minecraft.class_2248;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public class ModTags {
    public static final class_6862<class_2248> INDEX_INTERACTABLE =
            class_6862.method_40092(class_7924.field_41254, ArcaneRepository.id("index_interactable"));
}
