/*
 * Adds a repository-drop flag to each item entity through the RepositoryDrop interface. The flag
 * starts false and changes only through the setter; @Unique keeps the field from clashing with
 * other mixins.
 */
package dev.bralabex.arcane_repo.mixin;

import dev.bralabex.arcane_repo.pond.RepositoryDrop;

import net.minecraft.class_1542;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1542.class)
public class ItemEntityMixin implements RepositoryDrop {
    @Unique
    private boolean repositoryDrop = false;

    @Override
    public boolean arcane_repository$isRepositoryDrop() {
        return this.repositoryDrop;
    }

    @Override
    public void arcane_repository$setRepositoryDrop(boolean repositoryDrop) {
        this.repositoryDrop = repositoryDrop;
    }
}
