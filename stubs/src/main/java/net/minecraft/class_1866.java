// Stand-in for Minecraft's SpecialRecipeSerializer (class_1866): makes a special crafting recipe from its category, all that its data carries.
package net.minecraft;

import com.google.gson.JsonObject;

public class class_1866<T extends class_3955> implements class_1865<T> {
    private final class_1866.class_7709<T> factory;

    public class_1866(class_1866.class_7709<T> factory) { this.factory = factory; }

    /** A missing or unknown category reads as misc, as the game's codec defaults it. */
    @Override public T stand$read(JsonObject json) {
        class_7710 category = json.has("category") ? class_3542.method_28140(class_7710::values).method_42633(json.get("category").getAsString()) : null;
        return factory.create(category == null ? class_7710.field_40251 : category);
    }

    @FunctionalInterface
    public interface class_7709<T extends class_3955> {
        T create(class_7710 category);
    }
}
