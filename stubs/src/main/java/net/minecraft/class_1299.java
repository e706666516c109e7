// Stand-in for Minecraft's EntityType (class_1299).
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1542> field_6052 = register("item", class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F));
    /**
     * No eye height is given, so a player's eyes sit at 0.85 × 1.8 = 1.53 here rather than
     * Minecraft's 1.62.
     */
    public static final class_1299<class_1657> field_6097 = register("player", class_1300.<class_1657>method_5902(class_1311.field_17715).method_17687(0.6F, 1.8F));
    public static final class_1299<?> field_6051 = register("zombie", class_1300.method_5902(class_1311.field_6302).method_17687(0.6F, 1.95F));
    public static final class_1299<?> field_6091 = register("enderman", class_1300.method_5902(class_1311.field_6302).method_17687(0.6F, 2.9F));
    private final float width, height;
    private final boolean fireImmune;
    private class_5321<class_52> lootTable;

    private class_1299(float width, float height, boolean fireImmune) { this.width = width; this.height = height; this.fireImmune = fireImmune; }

    private static <T extends class_1297> class_1299<T> register(String id, class_1300<T> builder) { return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), builder.method_5905(id)); }

    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }
    public float method_17685() { return width; }
    public float method_17686() { return height; }
    public boolean method_19946() { return fireImmune; }
    public String method_5882() { return class_156.method_646("entity", method_5890(this)); }
    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }
    public class_5321<class_52> method_16351() {
        if (lootTable == null) lootTable = class_5321.method_29179(class_7924.field_50079, method_5890(this).method_45138("entities/"));
        return lootTable;
    }
    @Override public String toString() { return String.valueOf(method_5890(this)); }

    public static class class_1300<T extends class_1297> {
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;

        /**
         * The factory is dropped, so a type built here has no way to create its entity, unlike
         * Minecraft's, which keeps it for spawning.
         */
        public static <T extends class_1297> class_1299.class_1300<T> method_5903(class_1299.class_4049<T> factory, class_1311 spawnGroup) { return new class_1300<>(); }
        public static <T extends class_1297> class_1299.class_1300<T> method_5902(class_1311 spawnGroup) { return new class_1300<>(); }
        public class_1299.class_1300<T> method_17687(float width, float height) { this.width = width; this.height = height; return this; }
        public class_1299.class_1300<T> method_19947() { fireImmune = true; return this; }
        public class_1299.class_1300<T> method_5901() { return this; }
        public class_1299<T> method_5905(String id) { return build(); }
        public class_1299<T> build() { return new class_1299<>(width, height, fireImmune); }
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
