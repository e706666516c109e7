/*
 * Holds the crafter book's recipe list and encodes it under the recipes key with LibraryRecipe's
 * endec.
 */
package dev.bralabex.arcane_repo.item.component;

import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.List;

/**
 * The crafter book's recipe slots, one per allowed recipe.
 */
public record RecipesComponent(List<LibraryRecipe> recipes) {
    public static final StructEndec<RecipesComponent> ENDEC = StructEndecBuilder.of(
            LibraryRecipe.ENDEC.listOf().fieldOf("recipes", RecipesComponent::recipes),
            RecipesComponent::new
    );

    public RecipesComponent {
        // An unmodifiable copy, so the caller's list can change afterwards without touching the
        // component.
        recipes = List.copyOf(recipes);
    }
}
