// Stand-in for Minecraft's RecipeSerializer (class_1865): makes a recipe from its data.
package net.minecraft;

import com.google.gson.JsonObject;

public interface class_1865<T extends class_1860<?>> {
    /** Stand-in internal: the recipe its JSON describes (the game decodes it with the serializer's codec). */
    T stand$read(JsonObject json);
}
