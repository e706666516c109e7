// Stand-in for Minecraft's ItemTags (class_3489); the vanilla members of the two book tags are bound here.
package net.minecraft;

public class class_3489 {
    public static final class_6862<class_1792> field_40108 = of("bookshelf_books");
    public static final class_6862<class_1792> field_23062 = of("lectern_books");

    static {
        // The game fills tags from data packs; here the members are bound in code when this class
        // loads.
        class_2370<class_1792> items = (class_2370<class_1792>) class_7923.field_41178;
        for (class_1792 book : new class_1792[] {class_1802.field_8529, class_1802.field_8360, class_1802.field_8598, class_1802.field_8674})
            items.addToTag(field_40108, book);
        items.addToTag(field_23062, class_1802.field_8360);
        items.addToTag(field_23062, class_1802.field_8674);
    }

    private static class_6862<class_1792> of(String id) { return class_6862.method_40092(class_7924.field_41197, class_2960.method_60656(id)); }
}
