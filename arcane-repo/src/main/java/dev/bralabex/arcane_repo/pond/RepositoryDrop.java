package dev.bralabex.arcane_repo.pond;

import net.minecraft.class_1542;

/**
 * Implemented on item entities: marks items dropped out of a repository book.
 */
public interface RepositoryDrop {
    /**
     * Unchecked cast; it throws ClassCastException if the entity does not implement this
     * interface.
     */
    static RepositoryDrop cast(class_1542 entity) {
        return (RepositoryDrop) entity;
    }

    boolean arcane_repository$isRepositoryDrop();

    void arcane_repository$setRepositoryDrop(boolean repositoryDrop);
}
