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
    void method_5448();

    default int method_5444() { return 99; }
    default int method_58350(class_1799 stack) { return Math.min(method_5444(), stack.method_7914()); }
}
