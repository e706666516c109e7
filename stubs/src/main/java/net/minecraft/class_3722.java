// Stand-in for Minecraft's LecternBlockEntity (class_3722): holds the book on a lectern.
package net.minecraft;

/**
 * Keeps only the book, not the open page Minecraft's lectern also tracks and saves.
 */
public class class_3722 extends class_2586 {
    private class_1799 book = class_1799.field_8037;

    public class_3722(class_2338 pos, class_2680 state) { super(class_2591.field_16412, pos, state); }

    public class_1799 method_17520() { return book; }
    public boolean method_17522() { return !book.method_7960(); }
    public void method_17513(class_1799 book) { this.book = book; method_5431(); }

    @Override protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        book = nbt.method_10545("Book") ? class_1799.method_57359(registries, nbt.method_10562("Book")) : class_1799.field_8037;
    }
    @Override protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        if (method_17522()) nbt.method_10566("Book", book.method_57358(registries));
    }
}
