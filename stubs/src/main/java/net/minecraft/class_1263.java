// Stand-in for Minecraft's Inventory (class_1263).
package net.minecraft;

public interface class_1263 {
    int method_5439();
    boolean method_5442();
    class_1799 method_5438(int slot);
    class_1799 method_5434(int slot, int amount);
    class_1799 method_5441(int slot);
    void method_5447(int slot, class_1799 stack);
    void method_5431();
    boolean method_5443(class_1657 player);
    void method_5448();

    default int method_5444() { return 99; }
    default int method_58350(class_1799 stack) { return Math.min(method_5444(), stack.method_7914()); }
    default boolean method_5437(int slot, class_1799 stack) { return true; }
    default void method_5435(class_1657 player) {}
    default void method_5432(class_1657 player) {}
    default int method_18861(class_1792 item) {
        int n = 0;
        for (int i = 0; i < method_5439(); i++) if (method_5438(i).method_31574(item)) n += method_5438(i).method_7947();
        return n;
    }

    static boolean method_49104(class_2586 be, class_1657 player) { return method_49105(be, player, 4.0F); }
    static boolean method_49105(class_2586 be, class_1657 player, float range) {
        class_1937 world = be.method_10997();
        class_2338 pos = be.method_11016();
        if (world == null || world.method_8321(pos) != be) return false;
        double r = 4.5 + range;
        return player.method_33571().method_1028(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) < r * r;
    }
}
