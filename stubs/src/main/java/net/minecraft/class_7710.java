// Stand-in for Minecraft's CraftingRecipeCategory (class_7710): the recipe-book group of a crafting recipe, by its id.
package net.minecraft;

public enum class_7710 implements class_3542 {
    field_40248("building"), field_40249("redstone"), field_40250("equipment"), field_40251("misc");

    private final String id;

    class_7710(String id) { this.id = id; }

    @Override public String method_15434() { return id; }
}
